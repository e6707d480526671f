/*
 * Shows a promotion event page: setupView clears the title, configures the WebView, wires the back
 * button and asks the presenter to load the event. The presenter answers through
 * onLoadRemoteDataSuccess or onLoadRemoteDataFailed. On success the title is set, and the image
 * URLs are built into an HTML page that the WebView renders.
 */
package com.jalvotro.yikutishu.module.promotionEvent.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.PromotionEventBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.module.promotionEvent.contract.PromotionEventPresenter
import com.jalvotro.yikutishu.module.promotionEvent.contract.PromotionEventView
import com.jalvotro.yikutishu.utils.UIUtils

class PromotionEventActivity: EkBaseMvpActivity<PromotionEventView, PromotionEventPresenter>(),PromotionEventView {
    override fun createPresenter(): PromotionEventPresenter? {
        return PromotionEventPresenter()
    }

    /**
     * Both views are looked up lazily on first access, so they must not be touched before the
     * layout from getLayoutId is inflated.
     */
    private val titleTV by lazy {
        findViewById(R.id.tv_title) as TextView
    }
    private val webView by lazy {
        findViewById(R.id.id_web_view) as WebView
    }

    override fun setupView() {
        // Starts blank so that only a title from the server is ever shown.
        titleTV.text = ""
        titleTV.visibility = View.VISIBLE
        initWebView()
        bindListeners()
        // The load is asynchronous, and its outcome comes back through the two view callbacks
        // below. The presenter dereferences its view with !!, so the view must already be attached
        // here.
        presenter?.loadRemoteData()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSetting = webView.settings
        webSetting?.javaScriptEnabled = true
        webSetting?.pluginState = WebSettings.PluginState.ON
        webSetting?.domStorageEnabled = true
        webSetting?.databaseEnabled = true
        webSetting?.useWideViewPort = true
        webSetting?.loadWithOverviewMode = true
        // Caching is off, so each page load fetches the images again rather than reusing stored
        // copies.
        webSetting?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting?.displayZoomControls = false
        webSetting?.setSupportZoom(false)
        webSetting?.builtInZoomControls = true
    }

    private fun bindListeners() {
        (findViewById(R.id.commonTitleBarBackLayout) as View).click {
            finish()
        }
    }

    override fun onLoadRemoteDataSuccess(promotionEventBean: PromotionEventBean) {
        // Images are shown only when the title is non-empty, so an event with pictures but no
        // title leaves the page blank.
        if(!promotionEventBean.title.isNullOrEmpty()) {
            titleTV.text = promotionEventBean.title
            showImageContent(promotionEventBean.contentPicList)
        }
    }

    override fun onLoadRemoteDataFailed(msg: String?) {
        // A null message shows no toast.
        msg?.let {
            UIUtils.showToast(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_promotion_event
    }

    //拼接html展示
    private fun showImageContent(imageList:List<String>) {
        // An empty list leaves the WebView untouched.
        if(imageList.isEmpty()) {
            return
        }
        webView.setBackgroundColor(Color.TRANSPARENT)
        val sb = StringBuilder()
        sb.append("<html>")
        sb.append("<head>")
        // Scales every image to the full page width, so the pictures stack vertically.
        sb.append("<style>img{width:100%;}</style>")
        sb.append("</head>")
        sb.append("<body>")
        for(it in imageList) {
            // htmlEncode escapes quotes, ampersands and angle brackets, so a URL cannot end the
            // src attribute early; "a&b" becomes "a&amp;b", which the browser decodes back.
            sb.append("<img src=\"${TextUtils.htmlEncode(it)}\"/>")
        }
        sb.append("</body>")
        sb.append("</html>")
        // With a null base URL there is nothing to resolve relative paths against, so the image
        // sources need to be absolute URLs.
        webView.loadDataWithBaseURL(null,sb.toString(),"text/html","utf-8",null)
    }
}
