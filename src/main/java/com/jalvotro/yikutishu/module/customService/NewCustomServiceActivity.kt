/*
 * Shows a contact screen where each of three rows acts on tap. The email and WeChat rows copy
 * fixed text to the clipboard and show a toast. The phone row first asks for the call permission
 * at runtime and dials a fixed number only if it is granted. Both copy handlers share one lazily
 * fetched clipboard service.
 */
package com.jalvotro.yikutishu.module.customService

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.extensions.click
import com.rxjava.rxlife.RxLife
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhangyue.we.x2c.X2C

class NewCustomServiceActivity : AppCompatActivity() {

    /**
     * Resolved on first access, which happens inside a click handler after the activity is
     * attached to its context.
     */
    private val clipBoardMgr by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before the findViewById calls below, or they find no views.
        X2C.setContentView(this, R.layout.activity_new_eku_customer_service)

        findViewById<TextView>(R.id.tv_title).run {
            visibility = View.VISIBLE
            text = "联系我们"
        }
        findViewById<View>(R.id.commonTitleBarBackLayout).click {
            finish()
        }

        val emailLayout = findViewById<View>(R.id.layout_email)
        val phoneLayout = findViewById<View>(R.id.layout_phone)
        val wechatLayout = findViewById<View>(R.id.layout_wechat)

        emailLayout.click {
            clipBoardMgr.setPrimaryClip(ClipData.newPlainText(null, "support@mail.example"))
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show()
        }
        phoneLayout.click {
            // RxLife binds the permission result to this activity's lifecycle and delivers it on
            // the main thread, so the handler can start an activity or show a toast.
            RxPermissions(this)
                .request(Manifest.permission.CALL_PHONE)
                .`as`(RxLife.asOnMain<Boolean>(this))
                .subscribe({
                    if (it) {
                        // ACTION_CALL places the call directly rather than opening the dialer, so
                        // it needs the CALL_PHONE grant checked above.
                        val intent = Intent(Intent.ACTION_CALL)
                        val data = Uri.parse("tel:" + "010-00000000")
                        intent.data = data
                        this.startActivity(intent)
                    } else {
                        val toast =
                        Toast.makeText(this, "该功能需要拨打电话权限，请前往系统设置开启权限", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }, {
                    // The error path runs when the permission stream fails, not when the user
                    // denies the permission.
                    val toast = Toast.makeText(this, "出现异常，请稍后再试", Toast.LENGTH_SHORT)
                    toast.show()
                })
        }
        wechatLayout.click {
            clipBoardMgr.setPrimaryClip(ClipData.newPlainText(null, "示例画室"))
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show()
        }

    }
}
