/*
 * Account and security screen that shows the user's student id and whether phone, WeChat and QQ
 * are bound, and lets the user bind an unbound one. setupView fills the id, wires the click
 * handlers and asks the presenter for the bind state, which comes back through
 * onResponseBindAccountState and rewrites the status labels. A tap checks the network first, then
 * treats the label text "未绑定 >" as the unbound marker. Phone binding opens BindMobileActivity with
 * request code 0, while WeChat and QQ go through UMShareAPI authorization and pass the returned
 * uid to presenter.bindAccount. onActivityResult forwards results to UMShareAPI and asks for the
 * bind state again when phone binding returns OK.
 */
package com.jalvotro.yikutishu.module.accountSecurity.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.activity.BindMobileActivity
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.bean.BindBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.module.accountSecurity.contract.AccountSecurityPresenter
import com.jalvotro.yikutishu.module.accountSecurity.contract.AccountSecurityView
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.startActivityForResult

class AccountSecurityActivity : EkBaseMvpActivity<AccountSecurityView, AccountSecurityPresenter>(), AccountSecurityView {

    /**
     * Each view is looked up on first access, so none may be touched before the content view is
     * set.
     */
    private val commonTitleBarBackLayout by lazy { findViewById<View>(R.id.commonTitleBarBackLayout) }
    private val titleTV by lazy { findViewById<TextView>(R.id.tv_title) }
    private val accountTelTV by lazy { findViewById<TextView>(R.id.tv_account_tel) }
    // 微信
    private val weixinView by lazy { findViewById<View>(R.id.rl_wei_xin) }
    // qq
    private val qqView by lazy { findViewById<View>(R.id.rl_qq) }
    // 学号
    private val studentIdTV by lazy { findViewById<TextView>(R.id.student_id) }
    // 微信绑定状态
    private val weixinSetTV by lazy { findViewById<TextView>(R.id.tv_wei_xin_set) }
    // qq绑定状态
    private val qqSetTV by lazy { findViewById<TextView>(R.id.tv_qq_set) }
    // 手机绑定
    private val bindPhoneView by lazy { findViewById<View>(R.id.rl_bind_photo) }

    override fun createPresenter(): AccountSecurityPresenter? {
        return AccountSecurityPresenter()
    }

    override fun setupView() {
        titleTV.setTextResource(R.string.account_and_security)
        titleTV.visibility = View.VISIBLE
        // An empty uid shows "未设置" instead of a blank id.
        if (TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().uid)) {
            studentIdTV.text = "未设置"
        } else {
            studentIdTV.text = MasterUser.getCurrentUserDetailInfo().uid
        }

        // Listeners are wired before the state request, so taps work while the request is pending.
        bindListener()

        // The answer arrives asynchronously in onResponseBindAccountState.
        presenter?.requestAccountBindAccountState()
    }

    private fun bindListener() {
        //返回键响应
        commonTitleBarBackLayout.click { finish() }

        // 手机绑定
        bindPhoneView.click {
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.please_check_network, Toast.LENGTH_SHORT).show()
                return@click
            }
            // The label text is the only bind-state record here, so a tap does nothing while the
            // label shows anything else, such as a masked number.
            if (accountTelTV.text.toString() == "未绑定 >") {
                // Request code 0 is what onActivityResult matches to refresh the bind state.
                startActivityForResult<BindMobileActivity>(0)
            }
        }


        // 微信
        weixinView.click {
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.please_check_network, Toast.LENGTH_SHORT).show()
                return@click
            }
            if (weixinSetTV.text.toString() == "未绑定 >") {
                doAuthorization(SHARE_MEDIA.WEIXIN)
            }
        }

        qqView.click {
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.please_check_network, Toast.LENGTH_SHORT).show()
                return@click
            }
            if (qqSetTV.text.toString() == "未绑定 >") {
                doAuthorization(SHARE_MEDIA.QQ)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResponseBindAccountState(bindAccountDataList: List<BindBean.DataBean>) {
        // An empty list marks all three unbound; a non-empty list updates only the platforms it
        // contains and leaves the other labels as they were.
        if (bindAccountDataList.isEmpty()) {
            accountTelTV.text = "未绑定 >"
            weixinSetTV.text = "未绑定 >"
            qqSetTV.text = "未绑定 >"
        } else {
            bindAccountDataList.forEach {
                when (it.platform) {
                    "phone" -> {
                        // Only 11-character accounts are masked, e.g. 13812345678 becomes "138" +
                        // "****" + "5678"; other lengths keep the old label text but still turn
                        // blue.
                        if (!TextUtils.isEmpty(it.account) && it.account.length == 11) {
                            accountTelTV.text = it.account.substring(0, 3) + "****" + it.account.substring(7, it.account.length)
                        }
                        accountTelTV.setTextColorResource(R.color.color_0090ff)
                        // 临时账户绑定后，将登录账号修改为绑定的账号
                        if (MasterUser.isTempUser()) {
                            MasterUser.setLoginAccount(it.account)
                            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_BIND)
                        }
                    }
                    "weixin" -> {
                        weixinSetTV.text = "已绑定"
                        weixinSetTV.setTextColorResource(R.color.color_0090ff)
                        // 临时账户绑定后，将登录账号修改为绑定的账号
                        if (MasterUser.isTempUser()) {
                            MasterUser.setLoginAccount(it.account)
                            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_BIND)
                        }
                    }
                    "qq" -> {
                        qqSetTV.text = "已绑定"
                        qqSetTV.setTextColorResource(R.color.color_0090ff)
                        // 临时账户绑定后，将登录账号修改为绑定的账号
                        if (MasterUser.isTempUser()) {
                            MasterUser.setLoginAccount(it.account)
                            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_BIND)
                        }
                    }
                }
            }
        }
    }

    /**
     * qq和微信的授权
     */
    private fun doAuthorization(shareMedia: SHARE_MEDIA) {
        // If the app is missing, a toast is shown and no authorization starts; media other than
        // WeChat and QQ return silently.
        if (!UMShareAPI.get(this).isInstall(this, shareMedia) ) {
            if(shareMedia == SHARE_MEDIA.WEIXIN){
                Toast.makeText(this@AccountSecurityActivity, "未安装微信", Toast.LENGTH_SHORT).show()
            }
            else if(shareMedia == SHARE_MEDIA.QQ){
                Toast.makeText(this@AccountSecurityActivity, "未安装QQ", Toast.LENGTH_SHORT).show()
            }
            return
        }
        UMShareAPI.get(this).getPlatformInfo(this, shareMedia, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {}

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                // The returned map must be non-null here; the uid may still be null if the key is
                // absent, and it is passed on as it is.
                val uid = data!!["uid"]
                // The branch uses the shareMedia passed to doAuthorization, not the callback's
                // platform argument.
                when (shareMedia) {
                    SHARE_MEDIA.WEIXIN -> presenter?.bindAccount(uid, "weixin")
                    SHARE_MEDIA.QQ -> presenter?.bindAccount(uid, "qq")
                    else -> {}
                }
            }

            override fun onError(platform: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                Toast.makeText(this@AccountSecurityActivity, "绑定失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancel(platform: SHARE_MEDIA?, i: Int) {
                Toast.makeText(this@AccountSecurityActivity, "授权取消", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to UMShareAPI for every request code so its authorization
        // callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // 绑定手机回调
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            presenter?.requestAccountBindAccountState()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_security
    }
}
