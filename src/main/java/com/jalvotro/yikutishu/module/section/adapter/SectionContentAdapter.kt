/*
 * Binds a multi-type list of section content rows (lesson videos, a section exam and section
 * homework) to their layouts and handles taps on them. The init block maps each item type to a
 * layout, and convert dispatches each SectionAdapterItem by its itemType to a binder that casts
 * item.data to the matching bean. Video and exam taps are passed to the optional
 * onClickContentListener, while homework taps are resolved here through MasterUser, the event bus,
 * RouterUtils or a toast. The video and exam binders set every state-dependent view in each
 * branch, so a recycled row does not keep the previous item's icon or color.
 */
package com.jalvotro.yikutishu.module.section.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.newBean.SectionInfoBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 类描述: SectionContentAdapter 链接{@link SectionInfoBean}
 */
class SectionContentAdapter(val mCtx: Context, dataList: List<SectionAdapterItem>) : BaseMultiItemQuickAdapter<SectionAdapterItem, BaseViewHolder>(dataList) {
        /**
         * Receives video and exam taps. While it is null, those taps do nothing. Homework taps
         * never reach it.
         */
        var onClickContentListener: ClickSectionContentListener? = null
        /**
         * These three type-to-layout pairs must match the branches in convert, because each binder
         * looks up view ids that exist only in its own layout.
         */
        init {
            addItemType(SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_VIDEO, R.layout.layout_item_section_content_detail_video)
            addItemType(SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_EXAM, R.layout.layout_item_section_content_detail_exam)
            addItemType(SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_HOMEWORK, R.layout.layout_item_section_content_detail_homework)
        }

    /**
     * A null holder or item leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: SectionAdapterItem?) {
        if (helper==null||item==null){
            return
        }
        // Only the row at position 0 has its top margin changed, set to zero so the list starts
        // flush with its top edge.
        if (helper.layoutPosition == 0) {
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = 0
            helper.itemView.layoutParams = layoutParams
        }
        // item.data must match the type: a Lesson for video rows and a SectionInfoBean for exam
        // and homework rows, or the cast throws. Any other itemType binds nothing here.
        when (item.itemType) {
            SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_VIDEO -> {
                convertVideo(helper, item.data as SectionInfoBean.Lesson)
            }
            SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_EXAM -> {
                convertExam(helper, item.data as SectionInfoBean)
            }
            SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_HOMEWORK -> {
                convertHomework(helper, item.data as SectionInfoBean)
            }
        }
    }

    private fun convertVideo(helper: BaseViewHolder, videoInfoBean: SectionInfoBean.Lesson) {
        val ivStateIcon = helper.getView<ImageView>(R.id.id_iv_video_state_icon)
        val tvVideoName = helper.getView<TextView>(R.id.id_tv_video_name)
        tvVideoName.text = videoInfoBean.name
        val state = videoInfoBean.state
        // A state of 0 shows the locked look with the lock overlay visible. Any other state is
        // decided first by locking, then by watchedNum.
        when (state) {
            0 -> {
                ivStateIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.img_section_video_state_locking))
                helper.setGone(R.id.id_view_video_lock, true)
                tvVideoName.setTextColor(Color.parseColor("#a4a9b2"))
                tvVideoName.paint.isFakeBoldText = false
            }
            else -> if (videoInfoBean.locking) {
                ivStateIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.img_section_video_state_allow_unlock))
                helper.setGone(R.id.id_view_video_lock, false)
                tvVideoName.setTextColor(Color.parseColor("#333d40"))
                tvVideoName.paint.isFakeBoldText = false
            } else {
                helper.setGone(R.id.id_view_video_lock, false)
                // For example, watchedNum = 3 gives bold text and the watch-complete icon, while 0
                // gives normal text and the not-watched icon.
                if (videoInfoBean.watchedNum > 0) {
                    tvVideoName.setTextColor(Color.parseColor("#e89c23"))
                    tvVideoName.paint.isFakeBoldText = true
                    ivStateIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.img_section_video_state_watch_complete))
                } else {
                    tvVideoName.setTextColor(Color.parseColor("#333d40"))
                    tvVideoName.paint.isFakeBoldText = false
                    ivStateIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.img_section_video_state_not_watched))
                }
            }
        }
        // In this holder, setGone's second argument means visible, so the state label appears only
        // once watchedNum > 0. The same rule shows the lock overlay in the state 0 branch.
        helper.setGone(R.id.id_tv_video_state, videoInfoBean.watchedNum > 0)
       // layoutPosition is read when the tap happens, so the listener gets the row's current
       // position rather than the position it had when it was bound.
       helper.itemView.setOnClickListener{onClickContentListener?.onClickVideo(helper.layoutPosition,videoInfoBean)}
    }

    private fun convertExam(helper: BaseViewHolder, sectionInfoBean: SectionInfoBean) {
        // The label is built from examQuestionNum. With 10 questions, the count 10 appears inside
        // the parentheses.
        helper.setText(R.id.id_tv_exam_text, "小节测试 (" + sectionInfoBean.examQuestionNum + "题)")

        //区分是否可以开始测试
        if (sectionInfoBean.learningState != 2) {
            // Any learningState other than 2 greys out the exam row. With 2, examPassedNum > 0
            // selects the examined icon and the yellow divider, and 0 selects the not-examined
            // icon and the green divider.
            helper.setImageResource(R.id.id_iv_exam_divider_line, R.drawable.img_section_divider_line_gray)
                    .setImageResource(R.id.id_iv_exam_state_icon, R.drawable.img_section_exam_state_disable)
                    .setTextColor(R.id.id_tv_exam_text, ContextCompat.getColor(mCtx, R.color.color_a4a9b2))
        } else {
            helper.setImageResource(R.id.id_iv_exam_state_icon, if (sectionInfoBean.examPassedNum > 0) R.drawable.img_section_exam_state_examed else R.drawable.img_section_exam_state_not_exam)
                    .setImageResource(R.id.id_iv_exam_divider_line, if (sectionInfoBean.examPassedNum > 0) R.drawable.img_section_divider_line_yellow else R.drawable.img_section_divider_line_green)
                    .setTextColor(R.id.id_tv_exam_text, ContextCompat.getColor(mCtx, R.color.color_333d40))
        }

        //区分星的数量
        when (sectionInfoBean.userGetLevel) {
            // userGetLevel 0, 1 and 2 light that many stars. Every other value, including 3 or a
            // negative number, falls to else and lights all three.
            0 -> helper.setImageResource(R.id.id_iv_exam_icon_star1, R.drawable.img_section_star_unget).setImageResource(R.id.id_iv_exam_icon_star2, R.drawable.img_section_star_unget).setImageResource(R.id.id_iv_exam_icon_star3, R.drawable.img_section_star_unget)
            1 -> helper.setImageResource(R.id.id_iv_exam_icon_star1, R.drawable.img_section_star_get).setImageResource(R.id.id_iv_exam_icon_star2, R.drawable.img_section_star_unget).setImageResource(R.id.id_iv_exam_icon_star3, R.drawable.img_section_star_unget)
            2 -> helper.setImageResource(R.id.id_iv_exam_icon_star1, R.drawable.img_section_star_get).setImageResource(R.id.id_iv_exam_icon_star2, R.drawable.img_section_star_get).setImageResource(R.id.id_iv_exam_icon_star3, R.drawable.img_section_star_unget)
            else -> helper.setImageResource(R.id.id_iv_exam_icon_star1, R.drawable.img_section_star_get).setImageResource(R.id.id_iv_exam_icon_star2, R.drawable.img_section_star_get).setImageResource(R.id.id_iv_exam_icon_star3, R.drawable.img_section_star_get)
        }

        helper.itemView.setOnClickListener{onClickContentListener?.onClickExam(helper.layoutPosition,sectionInfoBean)}
    }

    private fun convertHomework(helper: BaseViewHolder, sectionInfoBean: SectionInfoBean) {
        // Without homework, the whole row is hidden, and its icons and colors are left as they
        // were.
        if (sectionInfoBean.haveHomeworking) {
            helper.itemView.visibility = View.VISIBLE
            // A level of at least 1 unlocks homework. The submitted flag then picks the icon and
            // divider, yellow when submitted and green when not. The click handler below checks
            // this same threshold.
            if (sectionInfoBean.userGetLevel >= 1) {
                helper.setImageResource(R.id.id_iv_homework_state_icon, if (sectionInfoBean.userSubmitHomework)R.drawable.img_section_homework_state_submited else R.drawable.img_section_homework_state_unsubmit)
                        .setImageResource(R.id.id_iv_homework_divider_line, if (sectionInfoBean.userSubmitHomework)R.drawable.img_section_divider_line_yellow else R.drawable.img_section_divider_line_green)
                        .setTextColor(R.id.id_tv_homework_text, ContextCompat.getColor(mCtx, R.color.color_333d40))
            } else {
                helper.setImageResource(R.id.id_iv_homework_state_icon, R.drawable.img_section_homework_state_unlock)
                        .setImageResource(R.id.id_iv_homework_divider_line, R.drawable.img_section_divider_line_gray)
                        .setTextColor(R.id.id_tv_homework_text, ContextCompat.getColor(mCtx, R.color.color_a4a9b2))
            }
        } else {
            helper.itemView.visibility = View.GONE
        }
        // The listener is attached even when the row is hidden. A tap on a row without homework
        // does nothing for a registered user.
        helper.itemView.setOnClickListener {
            // Temporary users get the register-dialog event before any homework check, whatever
            // the section's state.
            if (MasterUser.isTempUser()) {
                BusProvider.postSimpleEvent(EventBusVals.EVENT_SHOW_TEMP_USER_REGISTER_DIALOG)
            } else {
                if (sectionInfoBean.haveHomeworking) {
                    if (sectionInfoBean.userGetLevel >= 1) {
                        RouterUtils.toSubCourseHomework(sectionInfoBean.id)
                    } else {
                        // The section is below level 1, so a toast explains the lock instead of
                        // opening homework.
                        UIUtils.showToast(mCtx, "需要通过小节测试才能解锁")
                    }
                }

            }
        }
    }


}
