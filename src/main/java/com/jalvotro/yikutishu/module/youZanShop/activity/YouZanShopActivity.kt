/*
 * Hosts a Youzan storefront page in an X5-based YouzanBrowser, keeps the title bar in step with
 * the page, and bridges the SDK's login, file-chooser and state events to the app. When the SDK
 * reports that login is needed, yzLogin sends a temporary user to a dialog that closes the screen,
 * sends a user with no phone to BindMobileActivity with request code 0, and sends anyone else
 * straight to a token request. On a successful result, onActivityResult treats request code 0 as a
 * finished phone binding and resumes the token request, and hands any other code to the browser as
 * a chosen file. The fetched token is synced both into the SDK and into this browser, and
 * onDestroy logs out of Youzan before tearing the view down.
 */
package com.jalvotro.yikutishu.module.youZanShop.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jalvotro.yikutishu.EkApplication
import com.jalvotro.yikutishu.activity.BindMobileActivity
import com.jalvotro.yikutishu.base.BaseActivity
import com.jalvotro.yikutishu.fragment.TempUserRegisterTipDialogFragment
import com.jalvotro.yikutishu.libBase.application.BaseApplication
import com.jalvotro.yikutishu.libBase.bean.YouzanShopLoginResultBean
import com.jalvotro.yikutishu.libBase.bean.YouzanShopLogoutResultBean
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.RxLife
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.youzan.androidsdk.YouzanSDK
import com.youzan.androidsdk.YouzanToken
import com.youzan.androidsdk.event.AbsAuthEvent
import com.youzan.androidsdk.event.AbsChooserEvent
import com.youzan.androidsdk.event.AbsStateEvent
import com.youzan.androidsdkx5.YouzanBrowser

import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.startActivityForResult

/**
 * @description 有赞商城
 */
class YouZanShopActivity : BaseActivity() {
    private val TAG :String ="YouZanShopActivity"
    //需要展示于屏幕中的标题
    private val titleTV by lazy {
        findViewById<View>(com.jalvotro.yikutishu.R.id.id_title) as TextView
    }
    //点击手势后退键
    private val backView by lazy {
        findViewById<View>(com.jalvotro.yikutishu.R.id.id_title_back_layout) as View
    }
    //使用X5浏览器内核
    private val mYouzanView by lazy {
        findViewById<View>(com.jalvotro.yikutishu.R.id.id_youzan_browser) as YouzanBrowser
    }

    /**
     * Overwritten by every auth event. When the event reports false, yzLogin does nothing and no
     * token is fetched.
     */
    private var bYouzanNeedLogin = false

    private val YOU_ZAN_HOME_URL = "https://shop-demo.example/v2/showcase/homepage?kdt_id=YOUR_KDT_ID"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.jalvotro.yikutishu.R.layout.activity_you_zan_shop)
        initViews()
        bindListeners()
    }

    private fun initViews() {
        titleTV.visibility = View.VISIBLE
        initYouzanWebView()
        titleTV.text = "示例商城"

    }

    private fun initYouzanWebView() {
        // Text zoom is fixed at 100 so the page's own font sizes apply. It is only set when the
        // browser exposes a settings object.
        if (mYouzanView.settings != null) {
            with (mYouzanView.settings) {
                //字体大小
                textZoom = 100
            }
        }

        mYouzanView.webViewClient = object : WebViewClient() {

        }


        mYouzanView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Null or empty titles are skipped, so the title from initViews or the previous
                // page stays shown.
                if (!TextUtils.isEmpty(title)) {
                    titleTV.setText(title)
                }
            }
        }

        mYouzanView.subscribe(object : AbsAuthEvent() {
            override fun call(context: Context?, needLogin: Boolean) {
                //有赞登录需要
                Logger.e("有赞授权回调结果:"+needLogin)
                bYouzanNeedLogin = needLogin
                // Runs on each auth event, so a page that asks again starts the whole login
                // routing again.
                yzLogin()
            }
        })

        //文件事件订阅
        mYouzanView.subscribe(object : AbsChooserEvent() {
            override fun call(context: Context?, intent: Intent?, requestCode: Int) {
                // The SDK's chooser intent is launched with the SDK's own request code. The result
                // returns through onActivityResult and is passed back to the browser with
                // receiveFile.
                startActivityForResult(intent, requestCode)
            }
        })

        //状态事件
        mYouzanView.subscribe(object : AbsStateEvent() {

            override fun call(context: Context?) {
                titleTV.text = mYouzanView.title
            }
        })

        mYouzanView.loadUrl(YOU_ZAN_HOME_URL)
    }

    private fun bindListeners() {
        backView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Code 0 is the code yzLogin uses to launch BindMobileActivity. A successful return
            // means the phone is now bound, so login continues with the token request.
            if(requestCode == 0){
                requestYouzanLoginTokenInfo()
            }else{
                //用于文件上传
                mYouzanView.receiveFile(requestCode,data)
            }


        }
    }

    override fun onBackPressed() {
        // The default back handling, which closes the screen, runs only when pageGoBack reports
        // false.
        if (!mYouzanView.pageGoBack()) {
            super.onBackPressed()
        }
    }

    private fun yzLogin() {
        Logger.e("有赞登录")
        //登录的时候，把用户信息写入有赞，供有赞校验
        if (bYouzanNeedLogin) {
            // For a temporary user, both dialog callbacks finish the activity, and no token
            // request is made.
            if(MasterUser.isTempUser()){
                val dialog = TempUserRegisterTipDialogFragment.newInstance()
                dialog.setListener(object : TempUserRegisterTipDialogFragment.ClickListener{
                    override fun onClickClose() {
                        finish()
                    }

                    override fun onClickLater() {
                        finish()
                    }

                })
                dialog.show(this@YouZanShopActivity.supportFragmentManager, "tempUserTip")
            }else{
                //需要先绑定手机号
                val statusInfo: UserDetailInfoBean = MasterUser.getCurrentUserDetailInfo()
                // A user with no phone number must bind one first. Login resumes in
                // onActivityResult only if BindMobileActivity returns RESULT_OK.
                if(TextUtils.isEmpty(statusInfo.getPhone())){
                    startActivityForResult<BindMobileActivity>(0)
                }else{
                    requestYouzanLoginTokenInfo()
                }
            }
        }

    }

    private fun requestYouzanLoginTokenInfo() {
        //进行token同步
        val observable = HttpRequest.Builder().build()
            .youZanShopLogin(MasterUser.userToken())
        // RxLife ties the subscription to this activity. Failures are only logged: there is no
        // retry and nothing is shown to the user.
        observable.compose(RxSchedulers.applyDefaultSchedulers())
            .`as`(RxLife.asOnMain(this))
            .subscribe(
                Consumer<YouzanShopLoginResultBean>{
                    syncTokenInfo(it)
                },
                Consumer { t ->
                    Logger.e(t?.message.toString())
                })
    }

    private fun syncTokenInfo(it: YouzanShopLoginResultBean) {
        // A status other than 200, or a null data, is dropped silently, and nothing is synced into
        // the SDK or the browser.
        if(it.status != 200){
            return
        }
        if (it.data != null) {
            Logger.t(TAG).e("请求结果status:" + it.status)
            val token = YouzanToken()
            val tokenInfoBean = it.data
            token.setAccessToken(tokenInfoBean?.accessToken)
            token.setCookieKey(tokenInfoBean?.cookieKey)
            token.setCookieValue(tokenInfoBean?.cookieValue)
            // The same token is synced first into the SDK with the application context, and then
            // into this browser instance. This way the page already on screen picks up the login.
            YouzanSDK.sync(EkApplication.getGlobalContext(), token)
            mYouzanView.sync(token) //第二次同步
        }
    }

    @SuppressLint("CheckResult")
    private fun yzLogout() {
        //退出有赞登录
        YouzanSDK.userLogout(BaseApplication.getGlobalContext())
        // Runs on io threads and is not bound to the activity's lifecycle, because it is started
        // while the activity is being destroyed. The response and any error are only logged.
        HttpRequest.Builder().build().youZanShopLogout(MasterUser.userToken())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
            Consumer<YouzanShopLogoutResultBean> {
                        Logger.e(Gson().toJson(it))
                    },
            Consumer {
                        Logger.e(it.message.toString())
                    })
    }

    override fun onDestroy() {
        // Logout runs before the browser is destroyed, and super.onDestroy comes last, after the
        // view has been cleaned up.
        yzLogout()

        mYouzanView.removeAllViews();
        mYouzanView.destroy();

        super.onDestroy()
    }

}
