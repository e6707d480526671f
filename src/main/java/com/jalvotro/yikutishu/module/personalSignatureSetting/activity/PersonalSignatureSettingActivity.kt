/*
 * Screen for editing a personal signature. It prefills an edit field from the launching intent's
 * "sign" extra and shows a live character count out of 30. On save it passes the text to the
 * presenter. When the presenter reports success, the new signature goes back to the caller as the
 * "sign" extra with RESULT_OK, and the screen closes.
 */
package com.jalvotro.yikutishu.module.personalSignatureSetting.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.module.personalSignatureSetting.contract.PersonalSignatureSettingContract
import com.jalvotro.yikutishu.module.personalSignatureSetting.contract.PersonalSignatureSettingPresenter

import org.jetbrains.anko.textResource

class PersonalSignatureSettingActivity : EkBaseActivity(),PersonalSignatureSettingContract.View {

    private lateinit var mPresenter:PersonalSignatureSettingPresenter
    /**
     * Nullable because getStringExtra gives null when the caller sends no "sign" extra; it is
     * replaced in setupViews.
     */
    private var mSignStr: String? = ""
    private lateinit var  contentET :EditText
    private lateinit var wordNumTV : TextView

    override fun getLayoutResId(): Int {
        return R.layout.activity_signature_setting
    }


    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        mPresenter = PersonalSignatureSettingPresenter(this)
        mSignStr = intent.getStringExtra("sign")
        findViewById<View>(R.id.commonTitleBarBackLayout).setOnClickListener { finish() }
        val titleTV = findViewById<TextView>(R.id.tv_title)
        val rightTV = findViewById<TextView>(R.id.tv_right)
        contentET = findViewById(R.id.et_content)
        wordNumTV = findViewById(R.id.tv_word_num)
        titleTV.visibility = View.VISIBLE
        rightTV.visibility =  View.VISIBLE
        titleTV.textResource = R.string.signature_settings
        rightTV.textResource = R.string.save
        // Only a non-empty signature is prefilled, with the cursor at its end; a 12-character
        // signature shows "12/30".
        if (!TextUtils.isEmpty(mSignStr)){
            contentET.setText(mSignStr)
            contentET.setSelection(mSignStr!!.length)
            wordNumTV.text = mSignStr!!.length.toString()+"/30"
        }
        contentET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Recounts from the field's current text after every change, so typed, pasted and
                // deleted text all update the counter.
                wordNumTV.text = contentET.text.length.toString()+"/30"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        rightTV.setOnClickListener {
            // Sends the field text unchanged; onUpdateSuccess is the presenter's way back to this
            // screen.
            mPresenter.updateSignature(contentET.text.toString())
        }
    }

    override fun onUpdateSuccess(newSignString: String) {
        val intent = Intent()
        intent.putExtra("sign",newSignString)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    /**
     * Both properties return the activity itself to meet the contract's lifecycle owner and
     * context needs.
     */
    override val lifecycleOwner: PersonalSignatureSettingActivity
        get() = this

    override val context: PersonalSignatureSettingActivity
        get() = this

}
