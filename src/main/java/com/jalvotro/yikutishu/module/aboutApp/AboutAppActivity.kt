/*
 * Shows the app's version name and wires two taps: the agreement label opens a web page through
 * RouterUtils, and the back view closes the screen.
 */
package com.jalvotro.yikutishu.module.aboutApp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.BaseActivity
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.UIUtils

@Route(path = "/activity/aboutApp")
class AboutAppActivity : BaseActivity() {

    /**
     * Views are found lazily on first access, so none may be touched before setContentView in
     * onCreate has run.
     */
    private val backView: View by lazy { findViewById(R.id.iv_finish) as View }

    private val versionNameTV: TextView by lazy { findViewById(R.id.tree_version_name) as TextView }
    private val userAgreementTV: View by lazy { findViewById(R.id.tv_user_agreement) as View }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_tree)
        // Runs after the layout is set and before initView, filling any ARouter-injected fields of
        // this activity.
        ARouter.getInstance().inject(this)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The version name from UIUtils gets a fixed suffix, so "1.2.0" shows as "1.2.0版本".
        versionNameTV.text = UIUtils.getVersionName(applicationContext) + "版本"
        userAgreementTV.click {
            RouterUtils.toAppWebView("https://cdn1.vendor.example/protocol/user.html", "提树用户协议")
        }
        // Closes this activity.
        backView.click {
            this.finish()
        }
    }
}
