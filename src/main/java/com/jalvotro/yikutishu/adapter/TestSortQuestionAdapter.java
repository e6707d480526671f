/*
 * Lists the options of an ordering question and changes their order through the
 * ItemTouchHelperAdapter callbacks. onItemMove swaps two entries and moves their rows, and
 * onItemDissmiss removes an entry. onItemSelect enlarges the touched row and onItemClear restores
 * it. The list passed in is stored, not copied, so the caller's list holds the current order after
 * each change. Taps report the row's current adapter position to SortQuestionItemOnClick.
 */
package com.jalvotro.yikutishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.manager.ItemTouchHelperAdapter;
import com.jalvotro.yikutishu.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class TestSortQuestionAdapter extends RecyclerView.Adapter<TestSortQuestionAdapter.TestSortQuestionItemViewHolder> implements ItemTouchHelperAdapter {
    private Context context;
    /**
     * Shared with the caller and changed in place by onItemMove and onItemDissmiss.
     */
    private List<SampleBean.DataBean.ExamBean.OptionsBean> list;

    public TestSortQuestionAdapter(Context context, List<SampleBean.DataBean.ExamBean.OptionsBean> list) {
        this.context = context;
        this.list = list;
    }

    /** * 创建ViewHolder */
    @Override
    public TestSortQuestionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_test_sort_question, parent, false);
        TestSortQuestionItemViewHolder holder = new TestSortQuestionItemViewHolder(itemView);
        return holder;
    }

    /** * 数据的绑定显示 */
    @Override
    public void onBindViewHolder(final TestSortQuestionItemViewHolder holder, final int position) {
        if (holder instanceof TestSortQuestionItemViewHolder) {
            SampleBean.DataBean.ExamBean.OptionsBean bean = list.get(position);
            if (null != bean) {
                // Empty content clears the text that this recycled holder showed before.
                if (!StringUtils.isEmpty(bean.getContent())) {
                    holder.tv_content.setText(bean.getContent());
                } else {
                    holder.tv_content.setText("");
                }

                /** * Item的点击事件 */
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while the holder has no valid
                        // place, such as during its removal, and such taps are dropped.
                        int currentPosition = holder.getAdapterPosition();
                        if (mSortQuestionItemOnClick != null && currentPosition != RecyclerView.NO_POSITION) {
                            mSortQuestionItemOnClick.itemOnClick(currentPosition);
                        }
                    }
                });

            }
        }

    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Positions are read from the holders before the swap. notifyItemMoved animates the move
        // without rebinding, so clicks read the current position from the holder instead of the
        // position captured in onBindViewHolder.
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The swap runs only when both positions are below the list size. onItemClear below runs
        // either way.
        if (fromPosition < list.size() && toPosition < list.size()) {
            // Example: moving row 0 onto row 1 of [A, B, C] gives [B, A, C] and then
            // notifyItemMoved(0, 1).
            Collections.swap(list, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        // Puts the source row back to scale 1, which ends the enlargement from onItemSelect after
        // each move.
        onItemClear(source);
    }

    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder source) {
        int position = source.getAdapterPosition();
        // remove(int) shifts every later entry down by one, and notifyItemRemoved lets
        // RecyclerView shift their rows to match.
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder source) {
        // Enlarges the touched row by 1.2 on both axes. onItemClear sets the scale back to 1.
        source.itemView.setScaleX(1.2f);
        source.itemView.setScaleY(1.2f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder source) {
        source.itemView.setScaleX(1f);
        source.itemView.setScaleY(1f);
    }


    /** * 数据的数量 */
    @Override
    public int getItemCount() {
        // Follows list.size(), so the count drops right after onItemDissmiss removes an entry.
        return list.size() > 0 ? list.size() : 0;
    }

    class TestSortQuestionItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        View itemView;

        public TestSortQuestionItemViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);

            this.itemView = itemView;
        }
    }


    public void notifyDataChanged(int position) {
        // The position argument is unused, and every row is rebound.
        notifyDataSetChanged();
    }

    //========= RecycleView item 点击事件 =====================================================================================
    private SortQuestionItemOnClick mSortQuestionItemOnClick;

    //RecycleView item 点击事件 的回调接口
    public interface SortQuestionItemOnClick {
        /**
         * Receives the position the tapped row holds at the moment of the tap.
         */
        void itemOnClick(int position);
    }

    //设置 RecycleView item 的回调方法
    public void setSortQuestionItemOnClick(SortQuestionItemOnClick sortQuestionItemOnClick) {
        // Replaces any earlier listener. Passing null stops taps from being reported.
        this.mSortQuestionItemOnClick = sortQuestionItemOnClick;
    }
}
