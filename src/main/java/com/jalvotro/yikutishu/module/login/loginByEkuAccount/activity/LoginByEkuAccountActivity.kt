/*
 * Signs a user in with a phone number and a verification code. onCreate creates the presenter,
 * then finds the views and wires their click listeners. The send-code and login listeners check
 * the input, show a progress dialog and call the presenter. The presenter answers through
 * verifyCodeSuccess/verifyCodeFailed or loginSuccess/loginFailed, and each of these closes the
 * dialog first. Both requests read the same country-code field, a successful code request starts a
 * 60-second countdown that locks the send button, and onDestroy cancels that countdown and
 * detaches the presenter.
 */
package com.jalvotro.yikutishu.module.login.loginByEkuAccount.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.BaseActivity
import com.jalvotro.yikutishu.libBase.bean.LoginByEkuAccountVerifyCodeBean
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil
import com.jalvotro.yikutishu.libBase.utils.StringUtil
import com.jalvotro.yikutishu.module.login.loginByEkuAccount.pattern.LoginByEkuAccountContact
import com.jalvotro.yikutishu.module.login.loginByEkuAccount.pattern.LoginByEkuAccountPresenter
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.StatusBarUtil
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.utils.countryPicker.Country
import com.jalvotro.yikutishu.utils.countryPicker.CountryPicker
import com.jalvotro.yikutishu.utils.countryPicker.OnPick
import com.jalvotro.yikutishu.view.SpotsDialog
import com.google.gson.Gson
import com.orhanobut.logger.Logger

/**
 * Registered with ARouter under this path so other screens can open it by route instead of by
 * class.
 */
@Route(path = "/activity/loginByEkuAccount")
class LoginByEkuAccountActivity : BaseActivity(), LoginByEkuAccountContact.View {

    /**
     * Tag shared by every Logger call in this activity.
     */
    val TAG = "LoginByEkuAccountActivity"

    private lateinit var phoneNumInput: EditText//手机号输入框
    private lateinit var loginText: TextView//登录
    private lateinit var verifyCodeInput: EditText//验证码输入框
    private lateinit var verifyCodeBt: TextView//发送验证码
    private lateinit var protocolText: TextView//用户协议
    private lateinit var protocolCheckBox: CheckBox//协议勾选框
    private lateinit var countryCodeText: TextView//当前国家码
    /**用户手机号国家代号*/
    private var mCurrentPhoneCountryCode = 86
    private lateinit var countryCodeSelectView: View

    private lateinit var backView:View

    /**
     * Stays null until a code request succeeds; each later success replaces it, and onDestroy
     * cancels it.
     */
    private var mTimerCountDown: TimeCountDown? = null
    /**
     * Assigned in onCreate before any listener is bound, so click handlers and callbacks can use
     * it directly.
     */
    private lateinit var mPresenter: LoginByEkuAccountContact.Presenter

    /**
     * Hands this activity to the view contract as its LifecycleOwner.
     */
    override fun getLifecycleOwner(): LifecycleOwner {
        return this@LoginByEkuAccountActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_by_eku_account)
        ARouter.getInstance().inject(this)
        StatusBarUtil.statusBarLightMode(this, false)
        // Lets the layout draw under a transparent status bar, or a translucent one on API 19–20.
        fullScreen(this)

        // Created before bindListeners, so no click can reach the presenter before it is set.
        mPresenter = LoginByEkuAccountPresenter(this)

        // Must run before bindListeners, which reads these lateinit views; reversing the order
        // would throw UninitializedPropertyAccessException.
        initViews()
        bindListeners()
    }

    private fun initViews() {
        backView = findViewById<View>(R.id.id_back)


        countryCodeSelectView = findViewById(R.id.id_country_code_select)
        countryCodeText = findViewById(R.id.id_country_code)
        loginText = findViewById(R.id.id_login)
        protocolCheckBox = findViewById(R.id.id_protocol_checkbox)
        verifyCodeInput = findViewById(R.id.id_verify_code_input)
        protocolText = findViewById(R.id.id_protocol_text)
        verifyCodeBt = findViewById(R.id.id_verify_code_bt)
        phoneNumInput = findViewById(R.id.id_phone_num_input)
    }

    @SuppressLint("SetTextI18n")
    private fun bindListeners() {
        //返回键
        backView.setOnClickListener {
            finish()
        }

        //国家选择
        countryCodeSelectView.setOnClickListener {
            // A new picker is built on each click; onPick updates both the shown label and the
            // numeric code sent with later requests, e.g. picking 852 shows "+852" and sends 852.
            val picker = CountryPicker.newInstance(null, object : OnPick {
                override fun onPick(country: Country) {
                    Logger.t(TAG).e("选择国家 name:${country.name}|code:${country.code}")
                    countryCodeText.text = "+${country.code}"
                    mCurrentPhoneCountryCode = country.code
                }
            })
            picker.show(supportFragmentManager, "country")
        }

        //用户协议
        protocolText.setOnClickListener {
            RouterUtils.toUserProtocol(this)
        }

        //发送验证码
        verifyCodeBt.setOnClickListener {
            // Checks run in order and the first failing one shows a toast and stops; the
            // mobile-data branch has no return, so it only warns and the request still goes out.
            if (TextUtils.isEmpty(phoneNumInput.text.toString().trim())) {
                UIUtils.showToast(this, "请输入艺库注册手机号码")
                return@setOnClickListener
            } else if (!StringUtil.isPhoneNumber(phoneNumInput.text.toString().trim())) {
                UIUtils.showToast(this, "请输入正确手机号")
                return@setOnClickListener
            } else if (!NetWorkUtils.isNetworkAvailable(this)) {
                UIUtils.showToast(this, resources.getString(R.string.please_check_network))
                return@setOnClickListener
            } else if (NetworkStateUtil.isMobile()) {
                UIUtils.showToast(this, getString(R.string.tip_in_mobile_env))
            }

            Logger.t(TAG).e("获取验证码")
            // Closed by whichever presenter callback arrives, success or failure.
            SpotsDialog.progressDialog(this)
            mPresenter.verifyCode(phoneNumInput.text.toString().trim(), mCurrentPhoneCountryCode)
        }

        //登录
        loginText.setOnClickListener {
            // Same order as the send-code checks plus a non-empty code and a ticked agreement box;
            // the mobile-data case again only warns.
            if (TextUtils.isEmpty(phoneNumInput.text.toString())) {
                UIUtils.showToast(this, "请输入艺库注册手机号码")
                return@setOnClickListener
            } else if (!StringUtil.isPhoneNumber(phoneNumInput.text.toString().trim())) {
                UIUtils.showToast(this, "请输入正确手机号")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(verifyCodeInput.text.toString().trim())) {
                UIUtils.showToast(this, "请输入验证码")
                return@setOnClickListener
            } else if (!protocolCheckBox.isChecked) {
                UIUtils.showToast(this, "请先阅读提树用户协议并勾选同意")
                return@setOnClickListener
            } else if (!NetWorkUtils.isNetworkAvailable(this)) {
                UIUtils.showToast(this, resources.getString(R.string.please_check_network))
                return@setOnClickListener
            } else if (NetworkStateUtil.isMobile()) {
                UIUtils.showToast(this, getString(R.string.tip_in_mobile_env))
            }

            Logger.t(TAG).e("登录")
            SpotsDialog.progressDialog(this)
            // Sends the trimmed phone number, the country code currently chosen and the trimmed
            // code.
            mPresenter.login(
                phoneNumInput.text.toString().trim(),
                mCurrentPhoneCountryCode,
                verifyCodeInput.text.toString().trim()
            )
        }
    }


    /**
     * A null bean and any status other than 200 are both treated as failure; only status 200
     * starts the countdown, and other statuses show the server's msg.
     */
    override fun verifyCodeSuccess(resultBean: LoginByEkuAccountVerifyCodeBean?) {
        SpotsDialog.dismissProgress()
        if (resultBean != null) {
            Logger.t(TAG).e("请求结果:${Gson().toJson(resultBean)}")
            if (resultBean.status == 200) {
                UIUtils.showToast(this, "已发送验证码，请注意查收")
                //开始倒计时
                mTimerCountDown = null
                // 60000 ms total with a tick every 1000 ms, so the button stays locked for about a
                // minute.
                mTimerCountDown = TimeCountDown(60000, 1000)
                mTimerCountDown?.start()
            } else {
                UIUtils.showToast(this, resultBean.msg)
            }
        } else {
            UIUtils.showToast(this, "请求验证码失败,请求稍后重试")
        }
    }

    /**
     * The presenter's message is not shown; the user gets a fixed retry toast.
     */
    override fun verifyCodeFailed(msg: String?) {
        SpotsDialog.dismissProgress()
        UIUtils.showToast(this, "请求验证码异常,请稍后重试")
    }

    /**
     * Routes on whether the user has already chosen a course category; this activity is not
     * finished here.
     */
    override fun loginSuccess() {
        SpotsDialog.dismissProgress()
        if (MasterUser.isUserChooseCourseCategory()) {
            RouterUtils.toMyCourseList()
        } else {
            RouterUtils.toChooseCategory()
        }
    }

    /**
     * Shows the presenter's message unchanged.
     */
    override fun loginFailed(msg: String?) {
        SpotsDialog.dismissProgress()
        UIUtils.showToast(this, msg)
    }

    /**
     * Drives the send-code button's label and clickability for the length of the countdown.
     */
    private inner class TimeCountDown constructor(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Set on every tick, so the button stays unclickable even if something else re-enables
            // it mid-countdown.
            verifyCodeBt.isClickable = false
            // Integer division truncates, e.g. 59850 ms left shows 59.
            verifyCodeBt.text = "${millisUntilFinished / 1000} s后重发"
        }

        /**
         * Restores the original label and lets the user request a new code.
         */
        override fun onFinish() {
            verifyCodeBt.text = "获取验证码"
            verifyCodeBt.isClickable = true
        }
    }

    /**
     * API 21 and up uses system UI flags and a transparent status bar colour; API 19–20 falls back
     * to the translucent-status window flag; below 19 nothing changes.
     */
    private fun fullScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = activity.window
                val decorView: View = window.decorView

                // LAYOUT_STABLE keeps insets fixed while LAYOUT_FULLSCREEN extends content under
                // the status bar.
                val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                decorView.systemUiVisibility = option
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window would not draw the status
                // bar colour, so the transparent colour set next would not take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val window: Window = activity.window
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                attributes.flags = attributes.flags or flagTranslucentStatus
                window.attributes = attributes
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks, which would otherwise keep writing to the button of a destroyed
        // activity.
        mTimerCountDown?.cancel()
        mTimerCountDown = null
        mPresenter.onDetach()
    }
}
