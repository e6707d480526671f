/*
 * Binds one course per row, showing its image through Glide with a fallback icon, its title and
 * its star level. Every row tap is forwarded to onClickListener with that row's bean.
 */
package com.jalvotro.yikutishu.module.myCourseList

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.MyCourseListBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 我的课程列表适配器
 */

class MyCourseListAdapter(var mCtx: Context, dataList: MutableList<MyCourseListBean.Data>) :
    BaseQuickAdapter<MyCourseListBean.Data, BaseViewHolder>(R.layout.layout_item_my_course_item, dataList) {
    /**
     * Read at click time, so a listener assigned after binding still receives taps; while null,
     * taps do nothing.
     */
    var onClickListener: OnClickListener? = null
    override fun convert(helper: BaseViewHolder?, bean: MyCourseListBean.Data?) {
        if (helper == null || bean == null) return
        val image = helper.getView<ImageView>(R.id.id_course_image)
        if (!TextUtils.isEmpty(bean.menuImage)) {
            Glide.with(mCtx).load(bean.menuImage).error(R.mipmap.ico_s_m).placeholder(R.mipmap.ico_s_m).into(image)
        } else {
            // Loading a null model still goes through Glide, so a recycled row shows the fallback
            // icon instead of keeping an earlier course's image.
            Glide.with(mCtx).load(null as String?).error(R.mipmap.ico_s_m).placeholder(R.mipmap.ico_s_m).into(image)
        }
        if (!TextUtils.isEmpty(bean.title)) {
            helper.setText(R.id.id_course_name, bean.title)
        } else {
            // Set explicitly so a recycled row never keeps a previous title.
            helper.setText(R.id.id_course_name, "")
        }
        // For example, slevel 3 is shown as "3星级".
        helper.setText(R.id.id_course_num, "${bean.slevel}星级")
        helper.itemView.setOnClickListener {
            onClickListener?.clickCourse(bean)
        }
    }

    interface OnClickListener {
        fun clickCourse(bean: MyCourseListBean.Data)
    }
}
