/*
 * Shows a course introduction as a stack of remote images in a WebView, then lets the user start
 * studying the course's category. setupViews reads title, id and categoryId from the intent, sets
 * up the WebView, binds the back and go buttons, and starts the intro request. Tapping go posts
 * target 1 to the category's targets endpoint behind a progress dialog. A 200 reply saves the
 * chosen course on MasterUser, refreshes user information and opens the main page as a new task.
 * The fields read in setupViews are used later by both requests and by onStartStudySuccess.
 */
package com.jalvotro.yikutishu.module.courseIntroduce.activity

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.bean.CourseIntroductionDetailsBean
import com.jalvotro.yikutishu.libBase.bean.UserLearningCourseCategoryBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textResource

class CourseIntroduceActivity : EkBaseActivity() {

    /**
     * Set from intent extras in setupViews, before any request is built.
     */
    private var title = ""
    /**
     * Stays -1 when the extra is absent, and then appears as -1 in the intro URL path.
     */
    private var id = -1
    private var categoryId = -1
    /**
     * Assigned in setupViews before loadRemoteIntroduceContent runs, because its success callback
     * writes to this view.
     */
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews() {
        title = intent.getStringExtra("title") ?: ""
        id = intent.getIntExtra("id", -1)
        categoryId = intent.getIntExtra("categoryId", -1)

        webView = findViewById(R.id.web_view)
        // Wide viewport with overview mode fits the generated page to the screen width, and
        // LOAD_NO_CACHE makes the images load from the network on every visit.
        webView.settings.apply {
            javaScriptEnabled = true
            pluginState = WebSettings.PluginState.ON
            domStorageEnabled = true
            databaseEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            displayZoomControls = false
            setSupportZoom(false)
            builtInZoomControls = true
        }

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.visibility = View.VISIBLE
        tvTitle.textResource = R.string.course_introduction
        bindListeners()
        // Called last so that id and webView are already set when the request starts and when its
        // callback runs.
        loadRemoteIntroduceContent()
    }

    private fun bindListeners() {
        findViewById<View>(R.id.commonTitleBarBackLayout).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_go).click { toStartStudy() }
    }

    private fun loadRemoteIntroduceContent() {
        val params = mutableMapOf("lang" to ApiConstants.LANGUAGE, "token" to MasterUser.userToken())

        // RxLife asOnMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks can touch views and show toasts.
        HttpRequestHelper.commonGetRequest("api/cates/${id}/intro", params)
                .`as`(RxLife.asOnMain(this))
                .subscribe({ res ->
                    val bean: CourseIntroductionDetailsBean = HttpRequestHelper.convertStringToBean(res, CourseIntroductionDetailsBean::class.java)
                    val imgUrls = bean.data
                    // Rendering needs status 200 and at least one URL; a null or empty list falls
                    // through to a toast with the server message.
                    if (bean.status == 200 && imgUrls != null && imgUrls.isNotEmpty()) {
                        webView.backgroundColor = 0 //webview背景透明
                        val stringBuilder = StringBuilder()
                        // The img width rule scales every image to the WebView width, so three
                        // URLs become three full-width images stacked in list order.
                        stringBuilder.append("<html><head><style>img{width:100%;}</style></head><body>")
                        imgUrls.forEach { url ->
                            stringBuilder.append("<img src=\"$url\"/>")
                        }
                        stringBuilder.append("</body></html>")
                        // With a null base URL, only absolute image URLs will resolve.
                        webView.loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "utf-8", null)
                    } else {
                        Toast.makeText(this, bean.message, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    // Covers request and parse failures with a fixed message.
                    Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show()
                })
    }

    private fun toStartStudy() {
        // Uses categoryId, not the intro id, in the path.
        val urlString = "api/targets/$categoryId"
        val params = mutableMapOf("lang" to ApiConstants.LANGUAGE, "token" to MasterUser.userToken(), "target" to 1)
        // The dialog is dismissed in both the success and the error callback, so it never stays on
        // screen.
        SpotsDialog.progressDialog(this)
        HttpRequestHelper.commonPostRequest(urlString, params)
                .asOnMain(this)
                .subscribe({ res ->
                    SpotsDialog.dismissProgress()
                    // Only the status and message of the reply are checked; no other content is
                    // read.
                    val baseBean = Gson().fromJson<BaseBean>(res, object : TypeToken<BaseBean>() {}.type)
                    if (baseBean.status == 200) {
                        onStartStudySuccess()
                    } else {
                        Toast.makeText(this, baseBean.message, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(it.message)
                })
    }

    private fun onStartStudySuccess() {
        // Built from the three intent values captured in setupViews.
        val userLearningCourseCategoryModel = UserLearningCourseCategoryBean().apply {
            id = this@CourseIntroduceActivity.id
            categoryId = this@CourseIntroduceActivity.categoryId
            title = this@CourseIntroduceActivity.title
        }
        // Saving happens before the user-info refresh and before the navigation to the main page.
        MasterUser.saveUserLearningCourseCategoryModel(userLearningCourseCategoryModel)
        UserInfoManager.getInstance().requestAllUserInformations()
        RouterUtils.toMainPageByNewTask()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_course_introduction_details
    }
}
