/*
 * Shows the signed-in user's profile (avatar, nickname, birthday, sex, signature) and lets the
 * user edit it. Values start from the detail info cached in MasterUser. Avatar, nickname and
 * signature are edited in child activities started for a result, and onActivityResult copies their
 * returned values into the fields and views. Birthday and sex are picked in dialogs on this
 * screen, and both go through updateUserInfo. That method sends a token-keyed map to the server
 * and, only on success with data, updates the cache, the fields and the labels. Leaving by either
 * exit posts EVENT_BUS_SETTING_PERSONAL.
 */
package com.jalvotro.yikutishu.module.personalSetting.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.libBase.bean.base.ResponseBean
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.module.avatarSetting.activity.AvatarSettingActivity
import com.jalvotro.yikutishu.module.nickNameSetting.activity.NickNameSettingActivity
import com.jalvotro.yikutishu.module.personalSignatureSetting.activity.PersonalSignatureSettingActivity
import com.jalvotro.yikutishu.utils.StringUtils
import com.jalvotro.yikutishu.view.ActionSheetDialog
import com.jalvotro.yikutishu.view.SpotsDialog
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textResource

class PersonalSettingActivity : EkBaseActivity() {

    // view
    private val commonTitleBarBackLayout: View by lazy { findViewById<View>(R.id.commonTitleBarBackLayout) }
    /**
     * Each lookup runs on first access, so these views must not be read before the layout holding
     * these ids is set as the content view.
     */
    private val titleTV: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val avatarLayout: View by lazy { findViewById<View>(R.id.rl_head_portrait) }
    private val nickNameLayout: View by lazy { findViewById<View>(R.id.rl_nick_name) }
    private val birthDayLayout: View by lazy { findViewById<View>(R.id.rl_date_of_birth) }
    private val sexLayout: View by lazy { findViewById<View>(R.id.rl_sex) }
    private val personalSignatureLayout: View by lazy { findViewById<View>(R.id.rl_personality_signature) }
    private val avatarIV: ImageView by lazy { findViewById<ImageView>(R.id.iv_user_head) }
    private val birthDayTV: TextView by lazy { findViewById<TextView>(R.id.tv_date_of_birth) }
    private val nickNameTV: TextView by lazy { findViewById<TextView>(R.id.tv_nick_name) }
    private val sexTV: TextView by lazy { findViewById<TextView>(R.id.tv_sex) }

    //request code
    private var REQUEST_CODE_NICK_NAME = 0
    /**
     * These codes tell onActivityResult which child activity is returning, so the three values
     * must stay distinct.
     */
    private val REQUEST_CODE_SIGN = 1
    private val REQUEST_CODE_USER_HEAD = 2

    /**
     * These select the map key written by updateUserInfo. Any value other than updateTypeSex is
     * sent as a birthdate.
     */
    private val updateTypeSex = 1
    private val updateTypeBirthday = 2

    //data
    private var currentSignString = ""
    private var currentNickName = ""
    private var currentAvatarUrl = ""
    private var currentBirthDay = ""
    /**
     * Sex code: 0 is shown as 保密, 1 as 男, 2 as 女. Any other value leaves sexTV's text as it was.
     */
    private var currentSex = 0

    override fun setupViews() {
        titleTV.visibility = View.VISIBLE
        titleTV.textResource = R.string.personal_settings
        bindListeners()
        initByUserDetailInfo()
    }


    private fun initByUserDetailInfo() {
        // With no cached detail info, the fields keep their empty defaults and the views keep
        // their layout text. The birthday picker then opens on today.
        if (MasterUser.getCurrentUserDetailInfo() == null) return

        currentAvatarUrl = MasterUser.getCurrentUserDetailInfo()!!.avatar
        currentNickName = MasterUser.getCurrentUserDetailInfo()!!.name
        currentSignString = MasterUser.getCurrentUserDetailInfo()!!.selfDeclare
        currentBirthDay = MasterUser.getCurrentUserDetailInfo()!!.birthDate
        currentSex = MasterUser.getCurrentUserDetailInfo()!!.gender

        // The avatar is loaded only for a non-blank URL. The default icon is shown while loading
        // and if the load fails.
        if (!currentAvatarUrl.isNullOrBlank()) {
            Glide.with(this)
                    .load(currentAvatarUrl)
                    .placeholder(R.mipmap.ico_user_head_n)
                    .error(R.mipmap.ico_user_head_n)
                    .into(avatarIV)
        }

        if (!currentNickName.isNullOrEmpty()) {
            nickNameTV.text = currentNickName
        }

        if (!currentBirthDay.isNullOrEmpty()) {
            birthDayTV.text = currentBirthDay
        }

        when (currentSex) {
            0 -> sexTV.text = "保密"
            1 -> sexTV.text = "男"
            2 -> sexTV.text = "女"
        }
    }


    private fun bindListeners() {
        // Both exits, this button and the system back key, post event EVENT_BUS_SETTING_PERSONAL before the screen closes.
        commonTitleBarBackLayout.click {
            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_SETTING_PERSONAL)
            finish()
        }
        avatarLayout.click {
            // The extra keys sent here ("portrait", "nickname", "sign") are not all the keys read
            // back. The nickname comes back under "name".
            startActivityForResult<AvatarSettingActivity>(REQUEST_CODE_USER_HEAD, "portrait" to currentAvatarUrl)
        }
        nickNameLayout.click {
            startActivityForResult<NickNameSettingActivity>(REQUEST_CODE_NICK_NAME, "nickname" to currentNickName)
        }
        birthDayLayout.click {
            showChooseDataDialog()
        }
        sexLayout.click {
            showChooseSexDialog(currentSex)
        }
        personalSignatureLayout.click {
            startActivityForResult<PersonalSignatureSettingActivity>(REQUEST_CODE_SIGN, "sign" to currentSignString)
        }
    }


    private fun showChooseDataDialog() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        var mSelectedDate = Date()
        // A stored birthday is parsed as yyyy-MM-dd to set the wheel's starting position.
        // Otherwise the picker starts at today.
        if (!TextUtils.isEmpty(currentBirthDay)) {
            mSelectedDate = StringUtils.StringToDate(currentBirthDay, "yyyy-MM-dd")
        }
        selectedDate.time = mSelectedDate
        endDate.time = Date()
        // Calendar months are zero-based, so this is 1 January 1900. Together with endDate = now,
        // future birth dates cannot be chosen.
        startDate.set(1900, 0, 1)

        TimePickerBuilder(this, OnTimeSelectListener { date, view ->
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // The label shows the picked date at once, before the request. currentBirthDay changes
            // only after a successful response.
            birthDayTV.text = simpleDateFormat.format(date)
            val value = simpleDateFormat.format(date)
            updateUserInfo(updateTypeBirthday, value)
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .isCyclic(false)//是否循环滚动
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)//起始终止年月日设定
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
            .isDialog(true)//是否显示为对话框样式
            .build()
            .show()
    }


    private fun showChooseSexDialog(nowSex: Int) {

        // Items are always added as 女, 男, 保密. The codes pair index 1 with "2" and index 2 with
        // "1", matching that order, and any other index sends "0".
        val mListener = ActionSheetDialog.OnSheetItemClickListener {
            when (it) {
                1 -> updateUserInfo(updateTypeSex, "2")
                2 -> updateUserInfo(updateTypeSex, "1")
                else -> updateUserInfo(updateTypeSex, "0")
            }
        }

        ActionSheetDialog(this)
            .builder().apply {
                // The item for the current sex is drawn Red and the others Blue. The order never
                // changes, so the listener's index mapping holds in every branch. An unknown code
                // shows all items Blue.
                when (nowSex) {
                    0 -> {
                        addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, mListener)
                        addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, mListener)
                        addSheetItem("保密", ActionSheetDialog.SheetItemColor.Red, mListener)
                    }

                    1 -> {
                        addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, mListener)
                        addSheetItem("男", ActionSheetDialog.SheetItemColor.Red, mListener)
                        addSheetItem("保密", ActionSheetDialog.SheetItemColor.Blue, mListener)
                    }

                    2 -> {
                        addSheetItem("女", ActionSheetDialog.SheetItemColor.Red, mListener)
                        addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, mListener)
                        addSheetItem("保密", ActionSheetDialog.SheetItemColor.Blue, mListener)
                    }

                    else -> {
                        addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, mListener)
                        addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, mListener)
                        addSheetItem("保密", ActionSheetDialog.SheetItemColor.Blue, mListener)
                    }
                }
            }
            .setCancelable(false).setCanceledOnTouchOutside(true)
            .show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. A cancelled child activity leaves the fields and
        // views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_NICK_NAME -> {
                    if (data != null) {
                        // The new nickname is also what the nickname screen receives the next time
                        // it is opened.
                        this.currentNickName = data.getStringExtra("name")
                        nickNameTV.text = this.currentNickName
                    }
                }
                REQUEST_CODE_SIGN -> {
                    if (data != null) {
                        // The signature has no label on this screen. It is only kept so it can be
                        // passed to the signature screen the next time.
                        this.currentSignString = data.getStringExtra("sign")
                    }
                }
                REQUEST_CODE_USER_HEAD -> {
                    if (data != null) {
                        // The returned URL is loaded straight away, without the blank check done
                        // at startup.
                        currentAvatarUrl = data.getStringExtra("portrait")
                        Glide.with(this)
                            .load(currentAvatarUrl)
                            .placeholder(R.mipmap.ico_user_head_n)
                            .error(R.mipmap.ico_user_head_n)
                            .into(avatarIV)
                    }
                }
            }
        }
    }


    private fun updateUserInfo(updateType: Int, value: String) {
        // The progress dialog is dismissed in both the success and the error callback. Every path
        // that leaves the request closes it.
        SpotsDialog.progressDialog(this)
        // The map always carries the token plus exactly one field: "gender" for sex updates,
        // "birthdate" for everything else.
        val map = hashMapOf("token" to MasterUser.userToken())
        when (updateType) {
            updateTypeSex -> map["gender"] = value
            else -> map["birthdate"] = value
        }
        val result: Observable<ResponseBean<UserDetailInfoBean>> = HttpRequestHelper.apiService().requestUpdateUserDetailInfo(map)
        result.applySchedulers().asOnMain(this)
            .subscribe({
                SpotsDialog.dismissProgress()
                // Any response without success and data is dropped silently. Only the dialog is
                // dismissed, and the fields stay as before.
                if (it.isSuccess && it.isHaveData) {
                    // The cache is replaced with the server's returned object, so later reads of
                    // MasterUser see the updated profile.
                    MasterUser.setCurrentUserDetailInfo(it.data)
                    if (updateType == updateTypeBirthday) {
                        currentBirthDay = value
                        birthDayTV.text = value
                    } else {
                        // Only sex updates reach this branch, and the sheet listener only sends
                        // "0", "1" or "2". For example, picking 男 sends "1", so currentSex becomes
                        // 1 and the label reads 男.
                        currentSex = value.toInt()
                        when (value) {
                            "0" -> sexTV.text = "保密"
                            "1" -> sexTV.text = "男"
                            "2" -> sexTV.text = "女"
                        }
                    }
                    // Both events are posted after each successful update, so other screens can
                    // reload user data.
                    BusProvider.postSimpleEvent(EventBusVals.REFRESH_USER_INFO)
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_SETTING_PERSONAL)
                }
            }, {
                SpotsDialog.dismissProgress()
            })
    }


    override fun onBackPressed() {
        // The event is posted before super closes the screen, the same order as the title-bar back
        // button.
        BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_SETTING_PERSONAL)
        super.onBackPressed()
    }


    override fun getLayoutResId(): Int = R.layout.activity_personal_setting

}
