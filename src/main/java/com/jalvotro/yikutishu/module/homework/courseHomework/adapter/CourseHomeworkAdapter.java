/*
 * Binds homework content rows in a list where each row is either text or an image. The constructor
 * registers one layout per type code, the base adapter picks a layout from each item's
 * getItemType(), and convert() sends the item to the text or image binder. Both binders read the
 * same content string, either as text or as an image URL. Rows with empty content are hidden.
 */
package com.jalvotro.yikutishu.module.homework.courseHomework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CourseHomeworkAdapter extends BaseMultiItemQuickAdapter<AdapterItem, BaseViewHolder> {

    private Context mContext;

    public CourseHomeworkAdapter(Context context, List<AdapterItem> adapterItems) {
        super(adapterItems);
        mContext = context;
        // These registrations must match the type codes that AdapterItem carries, or the base
        // adapter cannot find a layout for a row.
        addItemType(AdapterItem.TYPE_TEXT, R.layout.item_homework_content_list);
        addItemType(AdapterItem.TYPE_IMAGE, R.layout.item_homework_image_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdapterItem item) {
        // Any other type code falls through and binds nothing. Both branches cast the payload to
        // the same HomeworkImage class, so image and text items must both wrap that class.
        if (item.getItemType() == AdapterItem.TYPE_TEXT) {
            //文字类型
            convertText(helper, (SubCourseHomeworkInfoBean.Data.HomeworkImage) item.getAdapterData());
        } else if (item.getItemType() == AdapterItem.TYPE_IMAGE) {
            //图片类型
            convertImage(helper, (SubCourseHomeworkInfoBean.Data.HomeworkImage) item.getAdapterData());
        }
    }

    private void convertText(BaseViewHolder holder, SubCourseHomeworkInfoBean.Data.HomeworkImage data) {
        if (TextUtils.isEmpty(data.getContent())){
            // In this library setGone(id, false) sets the view to GONE and true makes it VISIBLE.
            // Both branches set visibility so that recycled rows do not keep a stale state.
            holder.setGone(R.id.tv_home_work_content,false);
        }else{
            holder.setGone(R.id.tv_home_work_content,true)
                    .setText(R.id.tv_home_work_content, data.getContent());

        }
    }

    private void convertImage(BaseViewHolder holder, SubCourseHomeworkInfoBean.Data.HomeworkImage data) {
        if (TextUtils.isEmpty(data.getContent())) {
            holder.setGone(R.id.iv_home_work_image, false);
        } else {
            holder.setGone(R.id.iv_home_work_image, true);
            ImageView imageView = holder.getView(R.id.iv_home_work_image);
            // The content string is treated as the image URL. One drawable is used as both the
            // placeholder and the error image, so a failed load looks the same as a row that is
            // still loading.
            Glide.with(mContext).load(data.getContent()).error(R.mipmap.ico_free_video_bg).placeholder(R.mipmap.ico_free_video_bg).into(imageView);
        }
    }


}
