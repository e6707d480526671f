/*
 * Shows a bottom sheet of share targets and shares one local image file through the Umeng share
 * SDK to the chosen platform. Builder collects string parameters into a map that it hands to the
 * dialog. show() builds the DialogPlus sheet and wires each entry to doShareLogic with its
 * SHARE_MEDIA value. doShareLogic checks the parameters and the platform app, resolves the file
 * under external storage, starts the share and then notifies shareCallback, so the callback should
 * be set before a target is tapped.
 */
package com.jalvotro.yikutishu.utils

import android.app.Activity
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.jalvotro.yikutishu.R
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.io.File

/**
 * 分享给三方dialog
 */


class ShareThirdPartyDialog(private val shareParams: Map<String, String>, val activity: Activity) {

    /**
     * This is called as soon as a share has been started, separately from the listener's result
     * callbacks.
     */
    var shareCallback:ShareCallback? = null;

    class Builder(val context: Activity) {

        /**
         * A repeated key overwrites its earlier value, and addShareParam("filePath", ...) sets the
         * same entry that addShareLocalFilePath does.
         */
        private val shareData:MutableMap<String, String> = mutableMapOf()

        fun addShareParam(key: String, value: String): Builder {
            shareData[key] = value
            return this
        }

        fun addShareLocalFilePath(path: String): Builder{
            shareData["filePath"] = path
            return this
        }

        fun build(): ShareThirdPartyDialog {
            // The dialog keeps a reference to this same map, so Builder calls made after build()
            // still change what it shares.
            return ShareThirdPartyDialog(shareData, context)
        }

    }

    fun show() {
        val dialog = DialogPlus.newDialog(activity)
            .setContentHolder(ViewHolder(R.layout.pop_window_layout_share))
            .setContentWidth( ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight( ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(true)
            .setContentBackgroundResource(R.color.transparent)
            .create()
        // Each target dismisses the sheet first and then starts sharing for its platform.
        dialog.findViewById(R.id.ll_share_wx).setOnClickListener {
            dialog.dismiss()
            doShareLogic(SHARE_MEDIA.WEIXIN)
        }
        dialog.findViewById(R.id.ll_share_wb).setOnClickListener {
            dialog.dismiss()
            doShareLogic(SHARE_MEDIA.SINA)
        }
        dialog.findViewById(R.id.ll_share_wx_pyq).setOnClickListener {
            dialog.dismiss()
            doShareLogic(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        dialog.findViewById(R.id.ll_share_qq).setOnClickListener {
            dialog.dismiss()
            doShareLogic(SHARE_MEDIA.QQ)
        }
        dialog.findViewById(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    interface ShareCallback {
        fun shareSuccess()
    }

    private fun doShareLogic(platform: SHARE_MEDIA) {
        // An empty parameter map ends the call silently, with no toast and no callback.
        if(shareParams.isEmpty()) {
            return
        }
        // When the platform app is missing, a toast names it for WeChat (both entries), Weibo and
        // QQ. The call then returns without sharing or calling shareCallback.
        if(!UMShareAPI.get(activity).isInstall(activity, platform)) {
            if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                UIUtils.showToast(activity, "未安装微信")
            } else if(platform == SHARE_MEDIA.SINA) {
                UIUtils.showToast(activity, "未安装微博")
            } else if(platform == SHARE_MEDIA.QQ) {
                UIUtils.showToast(activity, "未安装QQ")
            }
            return
        }
        // The file path is resolved relative to the external storage root.
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        // The same file serves as image and thumbnail. Without a "filePath" entry nothing is
        // shared and shareCallback is not called.
        val filePath = shareParams["filePath"] ?: return
        val image = UMImage(activity, File(externalStorageDirectory, filePath))
        val thumbImage = UMImage(activity, File(externalStorageDirectory, filePath))
        image.setThumb(thumbImage)
        ShareAction(activity)
            .setPlatform(platform)
            .withMedia(image)
            .setCallback(object : UMShareListener {
                override fun onStart(platform: SHARE_MEDIA?) {

                }

                override fun onResult(platform: SHARE_MEDIA?) {
                    // Toasts go through runOnUiThread so they appear on the main thread, whichever
                    // thread delivers the callback.
                    activity.runOnUiThread {
                        UIUtils.showToast(activity, "分享成功")
                    }
                }

                override fun onError(platform: SHARE_MEDIA?, error: Throwable?) {
                    activity.runOnUiThread {
                        UIUtils.showToast(activity, "分享失败")
                    }
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                    activity.runOnUiThread {
                        UIUtils.showToast(activity, "取消分享")
                    }
                }
            }).share()
        // This runs right after share() returns, before any result arrives, and also when the
        // share is later cancelled or fails.
        shareCallback?.shareSuccess()
    }

}
