/*
 * Shows an announcement as a title above a column of images drawn inside a WebView. setupView
 * clears and shows the title, configures the WebView, and wires the back button. It then asks the
 * presenter to fetch the data, and the presenter answers through onLoadRemoteDataSuccess or
 * onLoadRemoteDataFailed. On success, the image URLs are wrapped in a generated HTML page that is
 * loaded as data, not fetched by a page URL. Views are looked up lazily on first access.
 */
package com.jalvotro.yikutishu.module.announcement.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.bean.AnnouncementBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.module.announcement.contract.AnnouncementPresenter
import com.jalvotro.yikutishu.module.announcement.contract.AnnouncementView

class AnnouncementActivity : EkBaseMvpActivity<AnnouncementView, AnnouncementPresenter>(), AnnouncementView {

    private val titleTV by lazy { findViewById<View>(R.id.tv_title) as TextView }

    private val webView by lazy { findViewById<View>(R.id.id_web_view) as WebView }


    override fun createPresenter(): AnnouncementPresenter? {
        return AnnouncementPresenter()
    }

    /**
     * WebView settings are applied before the presenter is asked for data, so they are in place
     * when the HTML is loaded.
     */
    override fun setupView() {
        titleTV.text = ""
        titleTV.visibility = View.VISIBLE
        initWebView()
        bindListeners()
        presenter?.loadRemoteData()
    }

    private fun bindListeners() {
        (findViewById<View>(R.id.commonTitleBarBackLayout) as View).click {
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val settings = webView.settings
        settings?.javaScriptEnabled = true  //设置支持JavaScript
        settings?.pluginState = WebSettings.PluginState.ON
        settings?.domStorageEnabled = true  //设置支持本地缓存
        settings?.databaseEnabled = true  //设置支持数据库
        settings?.useWideViewPort = true  //大视图模式
        settings?.loadWithOverviewMode = true  //设置WebView是否使用预览模式加载界面。
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE  // 关闭webview中缓存
        settings?.displayZoomControls = false // 隐藏缩放按钮
        settings?.setSupportZoom(false) //不支持缩放
        settings?.builtInZoomControls = true
    }

    override fun onLoadRemoteDataSuccess(dataBean: AnnouncementBean) {
        // A null or empty title skips the whole update, images included, so the screen stays blank
        // even if pictures were returned.
        if (!dataBean.title.isNullOrEmpty()) {
            titleTV.text = dataBean.title
            showImageContent(dataBean.contentPicList)
        }
    }

    private fun showImageContent(imageList: List<String>) {
        // An empty list leaves the WebView showing nothing.
        if (imageList.isEmpty()) return
        webView.setBackgroundColor(Color.TRANSPARENT)//设置背景色
        val sb = StringBuilder()
        // The width:100% rule scales every image to the WebView's width, which works with the
        // wide-viewport and overview settings.
        sb.append("<html><head><style>img{width:100%;}</style></head><body>")
        imageList.forEach() {
            // Escaping the URL keeps a quote or angle bracket from ending the src attribute; for
            // example, a " becomes &quot;.
            sb.append("<img src=\"${TextUtils.htmlEncode(it)}\"/>")
        }
        sb.append("</body></html>")
        // With a null base URL, a relative src has no server to resolve against, so the image URLs
        // must be absolute.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null)
    }

    override fun onLoadRemoteDataFailed(msg: String?) {
        // A null message shows no toast at all.
        msg?.let {
            val toast = Toast.makeText(this, it, android.widget.Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_announcement
    }
}
