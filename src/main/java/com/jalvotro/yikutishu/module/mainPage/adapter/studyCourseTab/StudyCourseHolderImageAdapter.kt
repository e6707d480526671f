/*
 * Binds each FloatImageBean to a row that shows an image, and decides where a tap on that row
 * leads. convert sets the image's top margin from the row position. It loads bean.phoneImage with
 * Glide, using one drawable as both the placeholder and the error image. It then attaches a click
 * listener that chooses an activity, a router call or the system browser from bean.urlType and
 * bean.jumpUrl.
 */
package com.jalvotro.yikutishu.module.mainPage.adapter.studyCourseTab

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.newBean.FloatImageBean
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.module.announcement.activity.AnnouncementActivity
import com.jalvotro.yikutishu.module.promotionEvent.activity.PromotionEventActivity
import com.jalvotro.yikutishu.utils.RouterUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * ctx loads images through Glide and also starts every activity and browser navigation from the
 * row click listeners.
 */
class StudyCourseHolderImageAdapter(
    val ctx: Context,
    dataList: List<FloatImageBean>
) : BaseQuickAdapter<FloatImageBean, BaseViewHolder>(
    R.layout.layout_item_study_course_tab_holder, dataList
) {

    @SuppressLint("SimpleDateFormat")
    override fun convert(helper: BaseViewHolder?, bean: FloatImageBean?) {
        // A null bean or holder, or a layout without id_iv_holder, leaves the row unbound.
        bean ?: return
        helper ?: return
        val iv = helper.getView<ImageView>(R.id.id_iv_holder) ?: return
        // The first row gets no top margin and every later row gets 20 pixels, so the spacing
        // appears only between images. The cast requires the ImageView's parent to be a
        // LinearLayout.
        if (helper.layoutPosition == 0) {
            val params = iv.layoutParams as LinearLayout.LayoutParams
            params.topMargin = 0
            iv.layoutParams = params
        } else {
            val params = iv.layoutParams as LinearLayout.LayoutParams
            params.topMargin = 20
            iv.layoutParams = params
        }
        Glide.with(ctx).load(bean.phoneImage)
            .placeholder(R.drawable.img_holder_icon_promotion)
            .error(R.drawable.img_holder_icon_promotion)
            .into(iv)
        // The listener is set again on each bind, so a recycled view always acts on the bean it
        // currently shows.
        helper.itemView.setOnClickListener {
            LogUtil.e(bean.jumpUrl)
            // Types 3 and 4 open their activities even when jumpUrl is empty. Every other type
            // needs a non-empty jumpUrl, or the tap does nothing.
            if (bean.urlType == 3) {
                ctx.startActivity(Intent(ctx, AnnouncementActivity::class.java))
            } else if (bean.urlType == 4) {
                ctx.startActivity(Intent(ctx, PromotionEventActivity::class.java))
            } else if (TextUtils.isEmpty(bean.jumpUrl) == false) {
                when (bean.urlType) {
                    0 -> {
                        RouterUtils.toAppWebView(bean.jumpUrl)
                    }
                    2 -> {
                        RouterUtils.toEkuAppIntroduce()
                    }
                    else -> {
                        // Prefix a scheme only when the url has none
                        if (bean.jumpUrl.startsWith("http://", true) || bean.jumpUrl.startsWith("https://", true)) {
                            RouterUtils.toSystemBrowser(ctx, bean.jumpUrl)
                        } else {
                            RouterUtils.toSystemBrowser(ctx, "http://" + bean.jumpUrl)
                        }
                    }
                }
            }
        }
    }
}
