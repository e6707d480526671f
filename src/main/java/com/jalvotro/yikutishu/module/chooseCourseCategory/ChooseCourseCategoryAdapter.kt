/*
 * Binds each course category row: its cover image, its title, the title color, and an
 * already-studying marker driven by onLearning. Item clicks go to a listener that the activity
 * sets. The last row gets a larger bottom margin. The layout's original margin is captured once
 * and restored on every other row, so a recycled view does not keep the larger value.
 */
package com.jalvotro.yikutishu.module.chooseCourseCategory

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.ChooseCategoryBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChooseCourseCategoryAdapter(
    var mCtx: Context,
    list: List<ChooseCategoryBean.Data>
) : BaseQuickAdapter<ChooseCategoryBean.Data, BaseViewHolder>(R.layout.item_category_detail, list) {

    private var mListener: OnChooseCourseListener? = null

    /**
     * Holds the bottom margin read from the first bound row; it is null until convert first runs.
     */
    private var mDefaultBottomMargin: Int? = null

    fun setOnChooseCourseListener(listener: OnChooseCourseListener?) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder?, bean: ChooseCategoryBean.Data?) {
        if (helper != null && bean != null) {

            // 最后一条数据的时候需要 增加 margin
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            // On the first call the elvis branch reads the current margin and stores it; later
            // calls reuse the stored value instead of reading a margin that may have been changed.
            val defaultBottomMargin = mDefaultBottomMargin ?: layoutParams.bottomMargin.also { mDefaultBottomMargin = it }
            // Example: with 5 items, only position 4 gets the dp_15 margin, and positions 0 to 3
            // get the stored default.
            if (helper.layoutPosition == data.size - 1) {
                layoutParams.bottomMargin = mCtx.resources.getDimension(R.dimen.dp_15).toInt()
            } else {
                layoutParams.bottomMargin = defaultBottomMargin
            }
            // The changed params are set again so the view picks up the new margin.
            helper.itemView.layoutParams = layoutParams

            // 封面图片
            if (!bean.coverImage.isNullOrEmpty()) {
                val decideImageView: ImageView =
                    helper.getView(R.id.id_show_image)
                Glide.with(mCtx)
                    .load(bean.coverImage)
                    .error(R.mipmap.ico_s_m)
                    .placeholder(R.mipmap.ico_s_m)
                    .into(decideImageView)
            } else {
                Glide.with(mCtx)
                    .load(R.mipmap.ico_s_m)
                    .into(helper.getView<ImageView>(R.id.id_show_image))
            }
            // 课程名称
            if (!bean.title.isNullOrEmpty()) {
                helper.setText(R.id.id_category_name, bean.title)
            } else {
                // Empty text is set explicitly so that a recycled row does not show the previous
                // title.
                helper.setText(R.id.id_category_name, "")
            }
            if (bean.onLearning == 1) { // 学习中的课程名称设置为半透明
                // 0x66FFFFFF is white with alpha 0x66 (102 of 255), and -0x1 is 0xFFFFFFFF, opaque
                // white.
                helper.setTextColor(R.id.id_category_name, 0x66FFFFFF)
            } else {
                helper.setTextColor(R.id.id_category_name, -0x1)
            }

            // The marker is visible only when onLearning is 1 and gone otherwise.
            helper.setGone(R.id.id_already_study, bean.onLearning == 1)
            // The listener is read at click time, so one set after binding still applies; with no
            // listener the click does nothing.
            helper.itemView.setOnClickListener {
                mListener?.onChooseCourseCategory(bean)
            }
        }
    }

    /**
     * Implemented by the activity to decide where a picked category leads.
     */
    interface OnChooseCourseListener {
        /**
         * 选择 课程分类
         */
        fun onChooseCourseCategory(courseCategoryBean: ChooseCategoryBean.Data)
    }
}
