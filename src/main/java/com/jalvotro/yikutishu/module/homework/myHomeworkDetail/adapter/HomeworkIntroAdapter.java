/*
 * Binds a list of AdapterItem rows to one of two layouts, chosen by item type. Text rows show a
 * content string in a TextView. Image rows treat that same content string as an image URL: Glide
 * loads it, and a tap opens it full size. Both row kinds read their data by casting the item's
 * payload to SubCourseHomeworkInfoBean.Data.HomeworkImage.
 */
package com.jalvotro.yikutishu.module.homework.myHomeworkDetail.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean;
import com.jalvotro.yikutishu.module.homework.courseHomework.adapter.AdapterItem;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeworkIntroAdapter extends BaseMultiItemQuickAdapter<AdapterItem, BaseViewHolder> {
    private Activity mCtx;

    /**
     * Each registered type pairs an AdapterItem type constant with its row layout, so the base
     * adapter inflates the right view for each row.
     */
    public HomeworkIntroAdapter(Activity mCtx, List<AdapterItem> data) {
        super(data);
        this.mCtx = mCtx;
        addItemType(AdapterItem.TYPE_TEXT, R.layout.item_homework_content_list);
        addItemType(AdapterItem.TYPE_IMAGE, R.layout.item_homework_image_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdapterItem item) {

        if (item == null) {
            return;
        }
        // This assumes every item's payload is a HomeworkImage; any other payload type throws
        // ClassCastException here.
        SubCourseHomeworkInfoBean.Data.HomeworkImage homeworkImage = (SubCourseHomeworkInfoBean.Data.HomeworkImage) item.getAdapterData();
        if (homeworkImage == null) {
            return;
        }
        // An empty or null content string gives an empty TextView rather than stale text from a
        // recycled row.
        if (item.getItemType() == AdapterItem.TYPE_TEXT) {
            //文字
            helper.setText(R.id.tv_home_work_content, !TextUtils.isEmpty(homeworkImage.getContent()) ? homeworkImage.getContent() : "");
        } else if (item.getItemType() == AdapterItem.TYPE_IMAGE) {
            //图片
            ImageView imageView = helper.getView(R.id.iv_home_work_image);
            Glide.with(mCtx)
                    .load(homeworkImage.getContent())
                    .into(imageView);
            // Each bind replaces the listener, so a recycled image view opens the URL of the row
            // it now shows.
            imageView.setOnClickListener((view) -> {
                RouterUtils.toShowBigImage(homeworkImage.getContent());
            });
        }
    }
}
