/*
 * Registers or binds a phone number. It checks the typed number and asks the presenter to send a
 * verification code, using the bind variant when the routed "from" value is "bind". On success it
 * starts a 60-second timer and opens the verification-code screen. While that timer runs, tapping
 * again with the same number skips a new request and navigates straight there. The timer state and
 * last requested number are shared between the click handler, the presenter callback and the
 * teardown path.
 */
package com.jalvotro.yikutishu.module.register.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil
import com.jalvotro.yikutishu.manager.VerificationCodeManager
import com.jalvotro.yikutishu.module.register.contract.RegisterNewPresenter
import com.jalvotro.yikutishu.module.register.contract.RegisterNewView
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.StatusBarUtil
import com.jalvotro.yikutishu.utils.StringUtils
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 注册界面
 */
@Route(path = "/activity/login/register")
class RegisterNewActivity : EkBaseMvpActivity<RegisterNewView, RegisterNewPresenter>(), RegisterNewView {

    /**
     * Views are looked up lazily on first use, after the layout has been set.
     */
    private val backView by lazy { findViewById(R.id.registerBackLayout) as View }
    private val phoneNumET by lazy { findViewById(R.id.et_phone) as EditText }
    private val verifyCodeTV by lazy { findViewById(R.id.tv_verification_code) as TextView }

    /**
     * 本页面的类型，如绑定
     */
    @JvmField
    @Autowired(name = "from")
    var mParamFromType = ""

    /**
     * The number from the last tap that passed validation; it is checked together with
     * bTimeCountDown to decide whether a new request is needed.
     */
    private var mLastVerifyPhoneNum = ""

    /**
     * Holds the running timer so it can be disposed; bTimeCountDown stays true from startCountDown
     * until the timer completes or stopCountDown runs.
     */
    private var mCountDownDisposable: Disposable? = null
    private var bTimeCountDown = false

    override fun createPresenter(): RegisterNewPresenter? {
        return RegisterNewPresenter()
    }

    override fun setupView() {
        // Injection has to run before the listeners read mParamFromType. Any value other than
        // "bind" is treated as a plain registration.
        ARouter.getInstance().inject(this)
        StatusBarUtil.statusBarLightMode(this, false)
        bindListeners()
    }

    private fun bindListeners() {
        backView.click {
            VerificationCodeManager.with().stop()
            finish() }

        verifyCodeTV.click vali@{
            // The network check runs before input validation, so an offline tap never reaches the
            // presenter.
            if (!NetworkUtils.isAvailable(this)) {
                Toast.makeText(this, R.string.please_check_network, Toast.LENGTH_SHORT).show()
                return@vali
            }

            val phoneNum = phoneNumET.text.toString().trim()
            if (TextUtils.isEmpty(phoneNum)) {
                Toast.makeText(this, "请输入你的手机号", Toast.LENGTH_SHORT).show()
                return@vali
            }
            if (!StringUtils.isPhoneNo(phoneNum)) {
                Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                return@vali
            }

            // If a code was sent for 138… at t=0 and the same number is tapped at t=30s, this
            // navigates without a new request. At t=61s the flag has been cleared, so a fresh
            // request is sent.
            if (phoneNum == mLastVerifyPhoneNum && bTimeCountDown) {
                LogUtil.e(TAG, "上次手机号与这一次手机号相同并且处于60秒倒计时中，直接跳转到验证码页面")
                if (mParamFromType == "bind") {
                    jumpToVerifyCodeActivity(phoneNum, "bind")
                }else{
                    jumpToVerifyCodeActivity(phoneNum, "register")
                }

                mLastVerifyPhoneNum = phoneNum
                return@vali
            }

            mLastVerifyPhoneNum = phoneNum
            // This clears any old timer. A new one starts only in onGetVerifyCodeSuccess, so a
            // failed request leaves no timer running.
            stopCountDown()
            // The mobile-data tip is only informational and does not stop the request.
            if (NetworkStateUtil.isMobile()) {
                Toast.makeText(this, R.string.tip_in_mobile_env, Toast.LENGTH_SHORT).show()
            }

            if (mParamFromType == "bind") {
                presenter?.registerVerifyCodeForBind(phoneNum)
            }else{
                presenter?.registerVerifyCode(phoneNum)
            }
        }
        (findViewById(R.id.tv_tree_agreement) as View).click {
            RouterUtils.toAppWebView("https://cdn.company.example/protocol/privacy.html","示例协议")
        }
    }

    private fun startCountDown() {
        stopCountDown()
        bTimeCountDown = true
        // interval first emits after one second, and take(60) completes it after the 60th tick.
        // Only completion matters, so the per-tick and error handlers are empty.
        mCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS).take(COUNT_DOWN_SECS)
            .applySchedulers()
            .subscribe(
                Consumer { },
                Consumer { },
                Action {
                    LogUtil.e(TAG, "倒计时完成")
                    bTimeCountDown = false
                }
            )
    }

    /**
     * 停止60秒倒计时
    　*/
    private fun stopCountDown() {
        // The flag is reset here because disposing does not run the completion Action.
        bTimeCountDown = false
        if (mCountDownDisposable != null) {
            mCountDownDisposable?.dispose()
            mCountDownDisposable = null
        }
    }

    /**
     * The bind type is passed on as "from", mirroring how this screen receives its own type.
     */
    private fun jumpToVerifyCodeActivity(phoneNum: String, bindType: String) {
        ARouter.getInstance().build("/activity/VerificationCode")
            .withString("phone", phoneNum)
            .withString("from", bindType)
            .navigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer here stops it from running past the activity's lifetime.
        stopCountDown()
    }

    override fun onGetVerifyCodeSuccess(phoneNum: String, bindType: String) {
        // The timer starts only after the presenter reports success, so the resend shortcut
        // applies only to numbers that were actually sent.
        startCountDown()
        Toast.makeText(this, "已发送验证码，请注意查收", Toast.LENGTH_SHORT).show()
        VerificationCodeManager.with().stop()
        jumpToVerifyCodeActivity(phoneNum, bindType)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    companion object {
        private const val TAG = "RegisterNewActivity"
        // 60秒
        private const val COUNT_DOWN_SECS = 60L
    }
}
