/*
 * Shows the options of a picture question, each with an image and a caption, and highlights one of
 * them. onBindViewHolder loads the option's image through GlideLoadUtils and fills in the caption.
 * It then paints the row at clickPosition with the _h background, icon and blue text, and all
 * other rows with the _n look. Taps go to the SinglePhotoItemOnClick listener. The highlight
 * changes only through notifyDataChanged, which rebinds every row.
 */
package com.jalvotro.yikutishu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.utils.GlideLoadUtils;
import com.jalvotro.yikutishu.utils.StringUtils;

import java.util.List;

public class TestSelectPictureAdapter extends RecyclerView.Adapter<TestSelectPictureAdapter.TestChoiceQuestionsItemViewHolder> {
    private Context context;
    private List<SampleBean.DataBean.ExamBean.OptionsBean> list;

    /**
     * -1 matches no row, so no option is highlighted at first.
     */
    private int clickPosition = -1;

    public TestSelectPictureAdapter(final Context context, List<SampleBean.DataBean.ExamBean.OptionsBean> list) {
        this.context = context;
        this.list = list;
    }

    /** * 创建ViewHolder */
    @Override
    public TestChoiceQuestionsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_test_select_picture, parent, false);
        TestChoiceQuestionsItemViewHolder holder = new TestChoiceQuestionsItemViewHolder(itemView);
        return holder;
    }

    /** * 数据的绑定显示 */
    @Override
    public void onBindViewHolder(TestChoiceQuestionsItemViewHolder holder, final int position) {
        if (holder instanceof TestChoiceQuestionsItemViewHolder) {
            SampleBean.DataBean.ExamBean.OptionsBean bean = list.get(position);
            if (null != bean) {
                // getImage() must return non-null, since toString() is called on it before
                // trimming. A trimmed copy of the image string is passed together with the
                // ico_free_video_bg resource.
                GlideLoadUtils.getInstance().glideLoad(context, bean.getImage().toString().trim(), holder.iv_item_photo, R.mipmap.ico_free_video_bg, 20);

                // Blank content clears the caption, so a recycled holder drops the text it showed
                // before.
                if (!StringUtils.isBlank(bean.getContent())) {
                    holder.tv_content.setText(bean.getContent());
                } else {
                    holder.tv_content.setText("");
                }

                // Both branches set text color, background and icon, because holders are reused.
                // Example: with clickPosition 0, a holder that was showing row 0 and is rebound
                // for row 3 gets the _n look back.
                if(position == clickPosition) {
                    holder.lt_photo_item.setBackgroundResource(R.drawable.test_questions_questions_bg_h);
                    holder.iv_select.setBackgroundResource(R.mipmap.ico_select_h);
                    holder.tv_content.setTextColor( Color.parseColor("#30b3f0") );

                }else{
                    holder.tv_content.setTextColor( Color.parseColor("#000000") );
                    holder.lt_photo_item.setBackgroundResource(R.drawable.test_questions_questions_bg_n);
                    holder.iv_select.setBackgroundResource(R.mipmap.ico_select_n);
                }

                /** * Item的点击事件 */
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no listener is set, taps are ignored.
                        if (mSinglePhotoItemOnClick != null) {
                            mSinglePhotoItemOnClick.itemOnClick(position);
                        }
                    }
                });
            }
        }
    }

    /** * 数据的数量 */
    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    class TestChoiceQuestionsItemViewHolder extends RecyclerView.ViewHolder {
        View lt_photo_item;
        ImageView iv_item_photo;
        ImageView iv_select;
        TextView tv_content;

        View itemView;

        public TestChoiceQuestionsItemViewHolder(View itemView) {
            super(itemView);
            lt_photo_item = itemView.findViewById(R.id.lt_photo_item);
            iv_item_photo = (ImageView) itemView.findViewById(R.id.iv_item_photo);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);

            this.itemView = itemView;

        }
    }

    /**
     * Stores the row to highlight and rebinds every row, so the previous selection is repainted as
     * unselected. Passing -1 clears the highlight.
     */
    public void notifyDataChanged(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    //========= RecycleView item 点击事件 =====================================================================================
    private SinglePhotoItemOnClick mSinglePhotoItemOnClick;

    //RecycleView item 点击事件 的回调接口
    public interface SinglePhotoItemOnClick{
        /**
         * Receives the position of the tapped picture option.
         */
        void itemOnClick(int position);
    }

    //设置 RecycleView item 的回调方法
    public void setSinglePhotoItemOnClick(SinglePhotoItemOnClick singlePhotoItemOnClick) {
        // Replaces any earlier listener. Passing null stops taps from being reported.
        this.mSinglePhotoItemOnClick = singlePhotoItemOnClick;
    }
}
