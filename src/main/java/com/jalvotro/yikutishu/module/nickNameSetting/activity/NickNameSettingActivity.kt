/*
 * Lets the user change their nickname. The screen is filled from the "nickname" intent extra, and
 * the save label in the title bar changes colour depending on whether the field has text. Tapping
 * save checks the input and shows a confirmation dialog whose text depends on isAllowSetName. If
 * the user confirms, the presenter is asked to update the name. When the presenter calls back
 * through updateSuccess, the new name goes back to the caller as the "name" extra with RESULT_OK.
 */
package com.jalvotro.yikutishu.module.nickNameSetting.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.module.nickNameSetting.contract.NickNameSettingPresenter
import com.jalvotro.yikutishu.module.nickNameSetting.contract.NickNameSettingView
import org.jetbrains.anko.alert
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

class NickNameSettingActivity : EkBaseMvpActivity<NickNameSettingView,NickNameSettingPresenter>()
    ,NickNameSettingView{


    lateinit var nickNameET:EditText
    /**
     * Name received at launch. Save compares the field against it to reject an unchanged name.
     */
    var mNowNickName = ""
    private lateinit var contentTV:TextView

    override fun createPresenter(): NickNameSettingPresenter? {
         return NickNameSettingPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nick_name_setting
    }

    @SuppressLint("SetTextI18n")
    override fun setupView() {
        mNowNickName = intent.getStringExtra("nickname")
        val titleTV = findViewById<View>(R.id.tv_title) as TextView
        val rightTitleTV = findViewById<View>(R.id.tv_right) as TextView
        titleTV.visibility = View.VISIBLE
        rightTitleTV.visibility = View.VISIBLE
        titleTV.textResource = R.string.chang_nick_name
        rightTitleTV.textResource = R.string.save

        nickNameET = findViewById<View>(R.id.et_nickname) as EditText
        contentTV = findViewById<View>(R.id.tv_content) as TextView

        // Sets the starting save colour by the same rule the text watcher applies later: green
        // when there is text, black when empty.
        if (!TextUtils.isEmpty(mNowNickName)){
            nickNameET.setText(mNowNickName)
            rightTitleTV.textColorResource = R.color.color_5bd0aa
        }else{
            rightTitleTV.textColorResource = R.color.black
        }

        val currentUserDetailInfo = MasterUser.getCurrentUserDetailInfo()

        // When isAllowSetName is true, the hint says the first change is free; otherwise every
        // change is described as costing 30 leaves.
        if(currentUserDetailInfo.isAllowSetName){
            contentTV.text = "首次修改昵称免费。后续修改昵称每次消耗30绿叶"
        }else{
            contentTV.text = "修改昵称每次消耗30绿叶"
        }

        nickNameET.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

                // Reads the field itself rather than the Editable argument; both hold the same
                // text here.
                if (nickNameET.text.toString().isNotEmpty()){
                    rightTitleTV.textColorResource = R.color.color_5bd0aa
                }else{
                    rightTitleTV.textColorResource = R.color.black
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })


        // Back finishes without calling setResult, so the caller gets the default canceled result
        // and no name.
        findViewById<View>(R.id.commonTitleBarBackLayout).setOnClickListener {
            finish()
        }

        // Checks run in order: empty input, then input equal to mNowNickName, then the
        // confirmation dialog. Only a new, non-empty name reaches the presenter.
        rightTitleTV.setOnClickListener {

            if (TextUtils.isEmpty(nickNameET.text.toString())){
                val toast = Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            if(nickNameET.text.toString() == mNowNickName){
                val toast = Toast.makeText(this, "当前昵称没有被修改", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            // Fetched again at tap time, so the dialog follows the current value of isAllowSetName
            // rather than the one read during setup.
            val currentUserDetailInfo = MasterUser.getCurrentUserDetailInfo()

            var message = ""
            if(currentUserDetailInfo.isAllowSetName){
                message = "你首次进行昵称修改，本次昵称修改无需绿叶"
            }else{
                message = "本次修改昵称需要花费30绿叶"
            }

            alert(message) {

               title = "确认修改昵称？"
               positiveButton(android.R.string.yes) { dialog -> dialog.dismiss()
                   // Only a confirmed dialog sends the request; a successful update comes back
                   // through updateSuccess.
                   presenter?.updateNickName(nickNameET.text.toString())
               }

               negativeButton(android.R.string.no) { dialog -> dialog.dismiss() }

            }.show()





        }
    }

    /**
     * The new name is returned under "name", a different key from the "nickname" extra read at
     * launch.
     */
    override fun updateSuccess(newNickName: String) {
        val intent = Intent()
        intent.putExtra("name",newNickName)
        setResult(Activity.RESULT_OK,intent)
        finish()

    }
}
