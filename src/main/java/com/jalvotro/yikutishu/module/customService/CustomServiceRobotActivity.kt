/*
 * Shows a customer-service chat screen, reached through its ARouter path, that hosts the bot-kit
 * ChatFragment. onCreate injects the route parameters first, then inflates the layout, binds views
 * and registers the activity with ActivityPageManager. When onConnectionStateChanged gets status
 * 2, any non-empty mAutoSendContent is sent to the bot as a question. The message and suggestion
 * callbacks do nothing. onNewIntent reinitialises the fragment's bot client, and onResume and
 * onPause report to MobclickAgent.
 */
package com.jalvotro.yikutishu.module.customService

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.manager.ActivityPageManager
import com.paradigm.botkit.BotKitClient
import com.paradigm.botkit.ChatFragment
import com.paradigm.botlib.BotLibClient
import com.paradigm.botlib.MenuItem
import com.paradigm.botlib.Message
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import kotlin.jvm.JvmField

@Route(path = "/activity/robotCustomService")
class CustomServiceRobotActivity : AppCompatActivity(), BotLibClient.ConnectionListener, BotLibClient.MessageListener{

    /**
     * Kept so onDestroy can release the ButterKnife bindings.
     */
    var unbinder: Unbinder? = null

    @BindView(R.id.commonTitleBarBackLayout)
    @JvmField
    var backLayout: View? = null

    @BindView(R.id.tv_title)
    @JvmField
    var titleTV: TextView? = null

    /**
     * 连接成功后自动发送到客服的话语
     */
    @Autowired(name = "robotServiceIntiContent")
    @JvmField
    var mAutoSendContent: String = ""

    var chatFragment: ChatFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills mAutoSendContent from the intent before anything else reads it.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_eku_customer_service)
        // Must follow setContentView so that backLayout and titleTV resolve; they stay nullable,
        // so every use goes through ?.
        unbinder = ButterKnife.bind(this)
        ActivityPageManager.getInstance().addActivity(this)

        // The unchecked cast throws if the fragment is missing or is of another type.
        chatFragment = fragmentManager.findFragmentById(R.id.pd_char_fragment) as ChatFragment
        titleTV?.visibility = View.VISIBLE
        titleTV?.text = "提树课程助手"
        bindListeners()
    }

    private fun bindListeners() {
        backLayout?.setOnClickListener { finish() }
    }

    override fun onConnectionStateChanged(status: Int) {
        // Only status 2 leads to a send, and the text is empty when no route parameter was passed.
        if (status == 2) {
            if (!TextUtils.isEmpty(mAutoSendContent)) {
                BotKitClient.getInstance().askQuestion(mAutoSendContent)
            }
        }
    }

    override ///////////////////////// paradigm sdk相关////////////////////////
    fun onAppendMessage(message: Message?) {
    }

    override fun onReceivedSuggestion(suggestions: ArrayList<MenuItem>?) {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Route parameters are not injected again here, so mAutoSendContent keeps the value set in
        // onCreate.
        chatFragment?.initBotClient()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbinder?.unbind()
        // Removes the activity from ActivityPageManager, mirroring addActivity in onCreate.
        ActivityPageManager.getInstance().finishActivity(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
