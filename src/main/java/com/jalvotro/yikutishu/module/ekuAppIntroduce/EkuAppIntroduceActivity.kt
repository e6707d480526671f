/*
 * Shows an introduction screen for another app, with a button that launches that app or, if it is
 * not installed, offers a browser download link. onCreate binds the views, configures the WebView,
 * wires the clicks and then starts one chained network request. The first response stores the
 * download URL. The second response fills the title and renders the intro images as HTML in the
 * WebView. onDestroy disposes that request and unbinds the views.
 */
package com.jalvotro.yikutishu.module.ekuAppIntroduce

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvotro.yikutishu.EkApplication
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.BaseActivity
import com.jalvotro.yikutishu.fragment.CommonDialogFragment
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@Route(path = "/activity/ekuAppIntroduce")
class EkuAppIntroduceActivity : BaseActivity() {

    @BindView(R.id.tv_title)
    @JvmField
    var titleView: TextView? = null

    @BindView(R.id.commonTitleBarBackLayout)
    @JvmField
    var backView: View? = null

    @BindView(R.id.id_web_view)
    @JvmField
    var contentWebView: WebView? = null

    @BindView(R.id.id_start_app)
    @JvmField
    var startAppView: View? = null

    private var unbinder: Unbinder? = null

    /**
     * Stays null until the download-info response carries data; while it is null or empty, the
     * dialog's confirm button does nothing.
     */
    private var downloadUrl: String? = null

    /**
     * Kept so onDestroy can cancel the chain and stop its callbacks from touching views after the
     * activity is gone.
     */
    private var requestDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eku_introduce)
        // Must follow setContentView because binding looks the ids up in the inflated layout; the
        // bound fields are nullable, hence the ?. calls below.
        unbinder = ButterKnife.bind(this)

        titleView?.visibility = View.VISIBLE
        titleView?.text = "画苑-专业的艺术学习"
        initWebView()
        backView?.setOnClickListener {
            finish()
        }

        startAppView?.setOnClickListener {
            startArtreeApp()
        }

        // Shows a progress dialog, which both subscribe callbacks dismiss.
        requestEkuChannelInfo()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings: WebSettings? = contentWebView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.pluginState = WebSettings.PluginState.ON
        webSettings?.domStorageEnabled = true
        webSettings?.databaseEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        // No caching, so the intro images are fetched fresh on every load.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings?.setDisplayZoomControls(false)
        webSettings?.setSupportZoom(false)
        webSettings?.builtInZoomControls = true
    }

    @SuppressLint("CheckResult")
    private fun requestEkuChannelInfo() {
        SpotsDialog.progressDialog(this)
        // The download-info call runs on io and doOnNext stores the URL on the main thread.
        // flatMap then issues the intro call on io, and its result is delivered on main. The intro
        // call runs even when the first response has no data, and an error in either call reaches
        // the error callback.
        requestDisposable = HttpRequest.Builder().build()
            .ekuAppDownloadInfo(EkApplication.getAppChannelValue())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it?.data != null) {
                    downloadUrl = it.data.url
                }
            }
            .observeOn(Schedulers.io())
            .flatMap {
                HttpRequest.Builder().build()
                    .ekuAppIntroInfo()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                SpotsDialog.dismissProgress()
                // Only a successful response with data replaces the title set in onCreate;
                // otherwise the server message is toasted.
                if (it.isSuccess && it.isHaveResponseData) {
                    val responseData = it.responseData
                    titleView?.text = responseData.title
                    showImageContent(responseData.introImages)
                } else {
                    UIUtils.showToast(this, it.message)
                }
            }, {
                SpotsDialog.dismissProgress()
                UIUtils.showToast(this, it.message)
            })
    }

    private fun showImageContent(imageList: List<String?>?) {
        // With no images, the WebView is left showing nothing.
        if (imageList == null || imageList.isEmpty()) {
            return
        }

        contentWebView?.setBackgroundColor(Color.TRANSPARENT)
        val builder = StringBuilder()
        // width:100% scales each image to the WebView width, so the images stack vertically; for
        // example, three URLs give three full-width img tags in list order.
        builder.append("<html><head><style>img{width:100%;}</style></head><body>")

        imageList.forEach { url ->
            builder.append("<img src=\"${url}\"/>")
        }
        builder.append("</body></html>")

        contentWebView?.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
    }

    private fun startArtreeApp() {
        // Null when the package is not installed or has no launchable activity.
        val intent: Intent? = packageManager.getLaunchIntentForPackage("cn.eku.artclient")
        if (intent == null) {
            showNotInstallAppDialog()
        } else {
            startActivity(intent)
            // Closes this screen once the other app has been started.
            finish()
        }
    }

    private fun showNotInstallAppDialog() {
        val dialog = CommonDialogFragment.newInstance(
            "无法打开",
            "无法打开画苑app",
            "取消",
            "前往下载"
        )
        dialog.setOnDialogClickConfirmListener(object :
            CommonDialogFragment.OnDialogClickConfirmListener {
            override fun onClickConfirm() {
                if (!TextUtils.isEmpty(downloadUrl)) {
                    RouterUtils.toSystemBrowser(this@EkuAppIntroduceActivity, downloadUrl)
                }
            }

        })
        dialog.show(supportFragmentManager, "dialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing first stops pending callbacks from writing to views that unbind is about to
        // release.
        requestDisposable?.dispose()
        unbinder?.unbind()
    }

}
