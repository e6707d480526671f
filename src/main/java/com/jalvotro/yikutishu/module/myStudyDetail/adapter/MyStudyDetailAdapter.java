/*
 * Feeds a RecyclerView with study detail rows taken from the list given at construction.
 * onCreateViewHolder inflates item_my_study_details, and the holder caches its child views once.
 * onBindViewHolder then fills the title and star count from the bean at that position.
 */
package com.jalvotro.yikutishu.module.myStudyDetail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.MyStudyDetailsBean;
import com.jalvotro.yikutishu.utils.StringUtils;

import java.util.List;

public class MyStudyDetailAdapter extends RecyclerView.Adapter<MyStudyDetailAdapter.MyStudyListItemViewHolder> {
    private Context context;
    private List<MyStudyDetailsBean.DataBean> list;

    public MyStudyDetailAdapter(Context context, List<MyStudyDetailsBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MyStudyListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_study_details, parent, false);
        return new MyStudyListItemViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyStudyListItemViewHolder holder, int position) {
        if (holder instanceof MyStudyListItemViewHolder) {
            // A null entry skips all binding, so a recycled holder keeps its previous content.
            MyStudyDetailsBean.DataBean bean = list.get(position);
            if (bean != null) {
                // Both branches set visibility because holders are reused. Only the row at
                // position 0 shows view_h, and a holder moved to a later row must hide it again.
                if (position == 0) {
                    holder.view_h.setVisibility(View.VISIBLE);
                } else {
                    holder.view_h.setVisibility(View.GONE);

                }
                // An empty title clears whatever text the view already had.
                if (!StringUtils.isEmpty(bean.getTitle())) {
                    holder.tv_title.setText(bean.getTitle());
                } else {
                    holder.tv_title.setText("");
                }
                // Appending an empty string turns the level into text before it reaches setText.
                holder.tv_star_num.setText(bean.getSlevel() + "");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        return list.size() > 0 ? list.size() : 0;
    }

    class MyStudyListItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_medal_num;
        TextView tv_star_num;
        View view_h;
        View itemView;


        /**
         * Each child view is looked up once here, so binding does not search the view tree for
         * every row.
         */
        public MyStudyListItemViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_medal_num = itemView.findViewById(R.id.tv_medal_num);
            tv_star_num = itemView.findViewById(R.id.tv_star_num);
            view_h = itemView.findViewById(R.id.view_h);
            this.itemView = itemView;
        }
    }
}
