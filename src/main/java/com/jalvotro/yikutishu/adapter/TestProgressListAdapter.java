/*
 * Draws a test's progress bar as a row of blocks, one per TestProgressBean. A block gets
 * color_5bd0aa for status 1 (correct), color_fa95a1 for status 2 (wrong), or its layout background
 * otherwise. All blocks share the width in itemWidth. That width starts at 180dp, and
 * notifyDataChanged recomputes it so that the given number of blocks fits into that span.
 */
package com.jalvotro.yikutishu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.TestProgressBean;
import com.jalvotro.yikutishu.utils.UIUtils;

import java.util.List;

public class TestProgressListAdapter extends RecyclerView.Adapter<TestProgressListAdapter.TestProgressItemViewHolder> {
    private Context context;
    private List<TestProgressBean> list;
    /**
     * Width in pixels given to every block at bind time.
     */
    private int itemWidth;
    public TestProgressListAdapter(Context context, List<TestProgressBean> list) {
        this.context = context;
        this.list = list;
        // Until notifyDataChanged runs, each block is the full 180dp wide.
        itemWidth = UIUtils.dip2px(context, 180);
    }

    /** * 创建ViewHolder */
    @Override
    public TestProgressItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_test_progress_list, parent, false);
        TestProgressItemViewHolder holder = new TestProgressItemViewHolder(itemView);
        return holder;
    }

    /** * 数据的绑定显示 */
    @Override
    public void onBindViewHolder(TestProgressItemViewHolder holder, int position) {
        if (holder instanceof TestProgressItemViewHolder) {
            TestProgressBean bean = list.get(position);
            if (null != bean) {

                // A new params object is built on every bind, so a recycled holder picks up the
                // current itemWidth. It replaces whatever params the layout gave iv_progress, and
                // its height is 18dp.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, UIUtils.dip2px(context, 18));
                holder.iv_progress.setLayoutParams(params);

                // Any other status restores the background the block had in the item layout.
                if(bean.getStatus() == 1) { //正确
                    holder.iv_progress.setBackgroundResource(R.color.color_5bd0aa);
                }else if(bean.getStatus() == 2) { //错误
                    holder.iv_progress.setBackgroundResource(R.color.color_fa95a1);
                }else {
                    holder.iv_progress.setBackgroundDrawable(holder.defaultBackground);
                }

            }
        }
    }

    /** * 数据的数量 */
    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    class TestProgressItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_progress;

        /**
         * Captured from the freshly inflated view before any bind changes the background, so it
         * still holds the layout's original background.
         */
        Drawable defaultBackground;

        View itemView;

        public TestProgressItemViewHolder(View itemView) {
            super(itemView);
            iv_progress = (ImageView) itemView.findViewById(R.id.iv_progress);
            defaultBackground = iv_progress.getBackground();
            this.itemView = itemView;
        }
    }

    public void notifyDataChanged(int count) {
        // count must be positive, because zero throws ArithmeticException. Example: if dip2px
        // returns 360 for 180dp and count is 10, then (360 - 10 - 1) / 10 = 34 after integer
        // division, so ten blocks use 340 px.
        itemWidth = (UIUtils.dip2px(context, 180) - count - 1 ) / count;
        notifyDataSetChanged();
    }
}
