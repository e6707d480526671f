/*
 * Shows the user's learning courses as a RecyclerView list, one row per course with cover image,
 * title and star level. Each bind adjusts the row's top margin by position, loads the cover
 * through Glide and wires a row click to the registered OnChooseCourseListener, if one is set.
 */
package com.jalvotro.yikutishu.module.mainPage.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.UserAllLearningCourseBean;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserAllLearningCourseAdapter extends BaseQuickAdapter<UserAllLearningCourseBean, BaseViewHolder> {
    private Context mCtx;
    private OnChooseCourseListener mOnChooseCourseListener;
    /**
     * -1 means the layout's own top margin has not been captured yet; real margins are never
     * negative.
     */
    private int mItemTopMargin = -1;

    public UserAllLearningCourseAdapter(Context context, @Nullable List<UserAllLearningCourseBean> data) {
        super(R.layout.layout_item_user_learning_course, data);
        mCtx = context;
    }

    public void setOnChooseCourseListener(OnChooseCourseListener onChooseCourseListener) {
        mOnChooseCourseListener = onChooseCourseListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAllLearningCourseBean item) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Captures the margin from the first row bound, so it can be restored later on recycled
        // views.
        if (mItemTopMargin < 0) mItemTopMargin = lp.topMargin;
        // The first row gets no top margin. If a view that had margin 0 at position 0 is reused at
        // position 3, the else branch puts the captured margin back.
        if (helper.getLayoutPosition() == 0) {
            lp.topMargin = 0;
            helper.itemView.setLayoutParams(lp);
        } else if (lp.topMargin != mItemTopMargin) {
            lp.topMargin = mItemTopMargin;
            helper.itemView.setLayoutParams(lp);
        }

        ImageView coverImageView = helper.getView(R.id.id_course_image);
        if (!TextUtils.isEmpty(item.getMenuImageUrl())) {
            // Error and placeholder share one icon. An empty URL loads that icon directly.
            Glide.with(mCtx).load(item.getMenuImageUrl())
                    .error(R.mipmap.ico_s_m)
                    .placeholder(R.mipmap.ico_s_m)
                    .into(coverImageView);
        } else {
            // Without a URL the placeholder icon is shown directly, replacing any image left from
            // a recycled row.
            Glide.with(mCtx).load(R.mipmap.ico_s_m).into(coverImageView);
        }

        if (!StringUtils.isBlank(item.getTitle()))
            helper.setText(R.id.id_course_name, item.getTitle());
        else
            helper.setText(R.id.id_course_name, "");

        // Star level is shown with a fixed suffix, e.g. level 4 gives "4星级".
        helper.setText(R.id.id_start_num, item.getSLevel() + "星级");
        helper.itemView.setOnClickListener(v -> {
            if (mOnChooseCourseListener != null) {
                // The position is read at click time, so it reflects where the row sits then, not
                // when it was bound.
                mOnChooseCourseListener.onChooseNewCourse(item, helper.getLayoutPosition());
            }
        });
    }

    public interface OnChooseCourseListener {

        void onChooseNewCourse(UserAllLearningCourseBean bean, int newCoursePosition);
    }
}
