/*
 * Binds each homework item to a list row: course image, a new tag, category and composed course
 * name, submit time and review state. Each row also gets a click that opens that homework's detail
 * page.
 */
package com.jalvotro.yikutishu.module.homework.myAllHomework.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.MyAllHomeworkBean;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyAllHomeworkAdapter extends BaseQuickAdapter<MyAllHomeworkBean.HomeworkBean, BaseViewHolder> {

    public MyAllHomeworkAdapter(@Nullable List<MyAllHomeworkBean.HomeworkBean> data) {
        super(R.layout.layout_item_my_all_homework, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAllHomeworkBean.HomeworkBean item) {
        // With an empty URL, the image is cleared so a recycled row does not keep its last image.
        if (!TextUtils.isEmpty(item.getCateIconUrl())){
            ((SimpleDraweeView) helper.getView(R.id.id_course_pic)).setImageURI(item.getCateIconUrl());
        } else {
            ((SimpleDraweeView) helper.getView(R.id.id_course_pic)).setImageURI((String) null);
        }

        // The new tag is hidden once the item has been viewed and is shown otherwise.
        helper.setGone(R.id.id_tag_new, !item.isViewed());

        helper.setText(R.id.id_category_name, TextUtils.isEmpty(item.getCateTitle()) ? "" : item.getCateTitle());
        // Builds the course name from the unit name and unit title, joined by " · " only when both
        // are present, then adds a space and the section title. For example, "Unit 3", "Fractions"
        // and "Part A" give "Unit 3 · Fractions Part A", while a lone section title gives " Part
        // A" with a leading space.
        StringBuilder nameSb = new StringBuilder();

        if (!TextUtils.isEmpty(item.getUnitName())){
            nameSb.append(item.getUnitName());
        }

        if (!TextUtils.isEmpty(item.getUnitName()) && !TextUtils.isEmpty(item.getUnitTitle())){
            nameSb.append(" · ");
        }

        if (!TextUtils.isEmpty(item.getUnitTitle())){
            nameSb.append(item.getUnitTitle());
        }

        if (!TextUtils.isEmpty(item.getSectionTitle())){
            nameSb.append(" ");
            nameSb.append(item.getSectionTitle());
        }
        helper.setText(R.id.id_course_name, nameSb.toString());

        helper.setText(R.id.id_submit_time, TextUtils.isEmpty(item.getSubmitTime()) ? "" : item.getSubmitTime());
        // Marked items show the reviewed text and background; all other items show the
        // not-reviewed pair.
        if (item.isMarked()){
            helper.setText(R.id.id_comment_state, "已评价");
            helper.setBackgroundRes(R.id.id_comment_state, R.drawable.selector_item_my_all_homework_commented);
        } else {
            helper.setText(R.id.id_comment_state, "未评价");
            helper.setBackgroundRes(R.id.id_comment_state, R.drawable.selector_item_my_all_homework_uncomment);
        }
        // Opens the detail for this section and homework id, then hides the tag on this row only;
        // the item's viewed flag is left unchanged here.
        helper.itemView.setOnClickListener(v -> {
            RouterUtils.toMyHomeworkDetail(item.getSectionId(), item.getId());
            helper.setGone(R.id.id_tag_new, false);
        });
    }
}
