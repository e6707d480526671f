/*
 * Binds each homework record to a list row: the course icon, a "new" tag, the category, the unit
 * and section title, the submit time and the review state. A click opens the homework detail
 * screen. Every bound view is set on both branches, because rows are recycled and would otherwise
 * show values from an earlier record.
 */
package com.jalvotro.yikutishu.module.homework.homeworkRecord.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.HomeworkRecordBean;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 作业记录Adapter
 *
 */
public class HomeworkRecordAdapter extends BaseQuickAdapter<HomeworkRecordBean.DataBean, BaseViewHolder> {
    public HomeworkRecordAdapter(@Nullable List<HomeworkRecordBean.DataBean> data) {
        super(R.layout.layout_item_my_all_homework, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final HomeworkRecordBean.DataBean bean) {
        if (!TextUtils.isEmpty(bean.getIcon())) {
            SimpleDraweeView courseIconIV = holder.getView(R.id.id_course_pic);
            courseIconIV.setImageURI(bean.getIcon());
        } else {
            ((SimpleDraweeView) holder.getView(R.id.id_course_pic)).setImageURI((String) null);
        }
        // The tag shows while the record is unviewed and is hidden once viewed.
        holder.setGone(R.id.id_tag_new, !bean.isViewed());
        holder.setText(R.id.id_category_name, TextUtils.isEmpty(bean.getCateTitle()) ? "" : bean.getCateTitle());
        // Builds the title from the parts that are present. For example, unit "U1", title "Intro"
        // and section "S2" give "U1 · Intro S2"; without a title the result is "U1 S2"; with only
        // a section it is " S2", keeping the leading space.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getUnitName())) {
            builder.append(bean.getUnitName());
        }
        if (!TextUtils.isEmpty(bean.getUnitName()) && !TextUtils.isEmpty(bean.getUnitTitle())) {
            builder.append(" · ");
        }
        if (!TextUtils.isEmpty(bean.getUnitTitle())) {
            builder.append(bean.getUnitTitle());
        }
        if (!TextUtils.isEmpty(bean.getSectionTitle())) {
            builder.append(" ");
            builder.append(bean.getSectionTitle());
        }
        holder.setText(R.id.id_course_name, builder.toString());
        holder.setText(R.id.id_submit_time, TextUtils.isEmpty(bean.getSubmitTime()) ? "" : bean.getSubmitTime());
        // The two states differ in both text and background selector, so each branch sets both.
        if (bean.isMarked()) {
            holder.setText(R.id.id_comment_state, "已评价");
            holder.setBackgroundRes(R.id.id_comment_state, R.drawable.selector_item_my_all_homework_commented);
        } else {
            holder.setText(R.id.id_comment_state, "未评价");
            holder.setBackgroundRes(R.id.id_comment_state, R.drawable.selector_item_my_all_homework_uncomment);
        }
        // Opens the detail screen using the record's section id and record id, then hides the tag
        // on this row's view only. The bean itself is not changed here.
        holder.itemView.setOnClickListener(v -> {
            RouterUtils.toMyHomeworkDetail(bean.getSectionId(), bean.getId());
            holder.setGone(R.id.id_tag_new, false);
        });
    }
}
