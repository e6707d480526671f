/*
 * Renders teacher comment rows from TeacherCommentBundleData, using a single layout. convert picks
 * the text or image path from the item's type. Both paths fill the same teacher header (name,
 * remark, avatar) and then switch which content view is visible. In image rows, the mark's content
 * string is an image URL that Glide loads and a tap enlarges.
 */
package com.jalvotro.yikutishu.module.homework.myHomeworkDetail.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeacherCommentHomeworkAdapter extends BaseQuickAdapter<TeacherCommentBundleData, BaseViewHolder> {
    private Activity mActivity;

    public TeacherCommentHomeworkAdapter(Activity activity, @Nullable List<TeacherCommentBundleData> data) {
        super(R.layout.item_my_homework_list_item, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherCommentBundleData item) {
        // With any type other than 0 or 1, the recycled view keeps whatever its previous bind left
        // in it.
        if (item.getType() == 0) {
            convertText(helper, item);
        } else if (item.getType() == 1) {
            convertImage(helper, item);
        }
    }

    /**
     * Both getTeacherBean() and getHomeworkMark() are dereferenced without checks, so each item
     * needs both set before it is shown.
     */
    private void convertText(BaseViewHolder helper, TeacherCommentBundleData item) {
        helper.setText(R.id.tv_artist_name, TextUtils.isEmpty(item.getTeacherBean().getTeacherName()) ? "" : item.getTeacherBean().getTeacherName());
        helper.setText(R.id.tv_artist_brief, TextUtils.isEmpty(item.getTeacherBean().getRemark()) ? "" : item.getTeacherBean().getRemark());
        ImageView ivHeader = helper.getView(R.id.iv_artist_head);
        Glide.with(mActivity)
                .load(item.getTeacherBean().getIcon())
                .into(ivHeader);
        // With this library, setGone(id, true) makes the view visible and false makes it gone. A
        // text row therefore shows the text block and hides the image.
        helper.setGone(R.id.lt_artist_content, true).setGone(R.id.iv_artist_image, false);

        helper.setText(R.id.tv_artist_content, TextUtils.isEmpty(item.getHomeworkMark().getContent()) ? "" : item.getHomeworkMark().getContent());
    }

    private void convertImage(BaseViewHolder helper, TeacherCommentBundleData item) {
        helper.setText(R.id.tv_artist_name, TextUtils.isEmpty(item.getTeacherBean().getTeacherName()) ? "" : item.getTeacherBean().getTeacherName());
        helper.setText(R.id.tv_artist_brief, TextUtils.isEmpty(item.getTeacherBean().getRemark()) ? "" : item.getTeacherBean().getRemark());
        ImageView teacherHead = helper.getView(R.id.iv_artist_head);
        Glide.with(mActivity)
                .load(item.getTeacherBean().getIcon())
                .into(teacherHead);
        // This is the reverse of the text row: the text block is hidden and the image view is
        // shown.
        helper.setGone(R.id.lt_artist_content, false).setGone(R.id.iv_artist_image, true);
        // Content here is used as the image URL, and the same string is captured for the full-size
        // viewer on tap.
        if (!TextUtils.isEmpty(item.getHomeworkMark().getContent())) {
            ImageView homeworkImage = helper.getView(R.id.iv_artist_image);
            Glide.with(mActivity)
                    .load(item.getHomeworkMark().getContent())
                    .into(homeworkImage);
            homeworkImage.setOnClickListener((view) -> {
                RouterUtils.toShowBigImage(item.getHomeworkMark().getContent());
            });
        } else {
            ImageView homeworkImage = helper.getView(R.id.iv_artist_image);
            // Loading null clears any image a recycled view still shows, and dropping the listener
            // makes a blank image do nothing on tap.
            Glide.with(mActivity).load((String) null).into(homeworkImage);
            homeworkImage.setOnClickListener(null);
        }

    }
}
