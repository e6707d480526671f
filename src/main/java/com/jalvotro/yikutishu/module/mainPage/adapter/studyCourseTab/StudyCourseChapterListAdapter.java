/*
 * Lists the study course units as RecyclerView rows, showing name, title, icon, section progress
 * and a circular progress ring. A unit's rate drives the styling: 0 greys out the texts and hides
 * the ring, 3 fills the ring, and any other value fills it by passed over total sections. A click
 * on the first row opens its sections straight away. On later rows, a locked unit shows a toast
 * naming the previous unit, a temporary user gets a login dialog, and anyone else opens the unit's
 * sections.
 */
package com.jalvotro.yikutishu.module.mainPage.adapter.studyCourseTab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.StudyCourseBean;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.common.dialogFragment.LoginTipDialog;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.CircularProgressView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudyCourseChapterListAdapter extends BaseQuickAdapter<StudyCourseBean.DataBean, BaseViewHolder> {
    private Context mCtx;

    public StudyCourseChapterListAdapter(Context context, @Nullable List<StudyCourseBean.DataBean> data) {
        super(R.layout.layout_item_chapter_course, data);
        mCtx = context;
    }

    @SuppressLint("DefaultLocale")
    private void convertView(BaseViewHolder helper, StudyCourseBean.DataBean item) {
        TextView tvTitle = helper.getView(R.id.id_tv_title);
        TextView tvName = helper.getView(R.id.id_tv_name);

        tvTitle.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        tvName.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());

        //单元是否解锁
        if (item.getRate() == 0) {
            // Rate 0 is treated as locked and both texts turn grey; other rates use the darker
            // colours.
            tvTitle.setTextColor(Color.parseColor("#a4a9b2"));
            tvName.setTextColor(Color.parseColor("#a4a9b2"));
        } else {
            tvTitle.setTextColor(Color.parseColor("#333d40"));
            tvName.setTextColor(Color.parseColor("#70788c"));
        }

        // 单元图标
        ImageView icon = helper.getView(R.id.id_iv_icon);
        if (!TextUtils.isEmpty(item.getUnit_image())) {
            Glide.with(mCtx)
                    .load(item.getUnit_image())
                    .into(icon);
        } else {
            // Loading a null model still targets the icon, so a recycled row does not keep the
            // previous unit's image.
            Glide.with(mCtx)
                    .load((String) null)
                    .into(icon);
        }
        //单元共几节课
        if (item.getSectionPassed() > item.getSectionCount()) {
            // When more sections are passed than counted, the passed value is shown on both sides:
            // count 5 and passed 7 give "5节 7/7".
            helper.setText(R.id.id_tv_section_progress, String.format("%d节 %d/%d"
                    , item.getSectionCount()
                    , item.getSectionPassed()
                    , item.getSectionPassed()));
        } else {
            // In the normal case, count 5 and passed 2 give "5节 2/5".
            helper.setText(R.id.id_tv_section_progress, String.format("%d节 %d/%d"
                    , item.getSectionCount()
                    , item.getSectionPassed()
                    , item.getSectionCount()));
        }

        CircularProgressView progressView = helper.getView(R.id.id_progress_view);
        if (item.getRate() == 0) {//未解锁
            progressView.setVisibility(View.INVISIBLE);
        } else if (item.getRate() == 3) {//已完成
            progressView.setVisibility(View.VISIBLE);
            // Rate 3 fills the ring regardless of the section numbers.
            progressView.setProgress(1.0f);
        } else {
            progressView.setVisibility(View.VISIBLE);
            if (item.getSectionPassed() == 0) {
                progressView.setProgress(0f);
            } else if (item.getSectionPassed() <= item.getSectionCount()) {
                // Ratio of passed to total: 2 of 5 gives 0.4. Zero passed is handled above, and
                // passed above count is capped at 1.
                progressView.setProgress((item.getSectionPassed() * 1f) / (item.getSectionCount() * 1f));
            } else {
                progressView.setProgress(1.0f);
            }
        }

        //单元跳转
        helper.itemView.setOnClickListener(v -> {
            int layoutPosition = helper.getLayoutPosition();
            // The first row skips the lock and login checks entirely.
            if (layoutPosition > 0) {
                if (item.getRate() == 0) {
                    // layoutPosition is above 0 here, so the previous row always exists in
                    // getData().
                    StudyCourseBean.DataBean previousItem = getData().get(layoutPosition - 1);
                    if (previousItem != null)
                        UIUtils.showToast(mCtx, "需要通过" + previousItem.getName() + "测试才能解锁学习");
                } else {
                    if (MasterUser.isTempUser()) {
                        // mCtx must be an AppCompatActivity for this cast, so the adapter has to
                        // be built with an activity context.
                        LoginTipDialog.show(((AppCompatActivity) mCtx).getSupportFragmentManager());
                    } else {
                        // The last argument is false on this branch and true only in the first-row
                        // branch below.
                        RouterUtils.toSection(item.getId(), item.getTitle(), item.getName(), layoutPosition == 0);
                    }

                }
            } else {
                RouterUtils.toSection(item.getId(), item.getTitle(), item.getName(), layoutPosition == 0);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyCourseBean.DataBean item) {
        // A null holder or item leaves the row unbound.
        if(helper == null || item == null){
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // The first two positions get a dp_70 top margin and all others get 0.
        if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1) {
            lp.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_70);
        } else {
            lp.topMargin = 0;
        }
        // The params are set on every bind, so a recycled row moved away from the top loses the
        // dp_70 margin.
        helper.itemView.setLayoutParams(lp);
        convertView(helper, item);
    }
}
