/*
 * Shows sort-question options in a RecyclerView, one text row per option, styled by each option's
 * check flag. Binding writes the row's adapter position onto the option. It also hooks a click
 * that moves an unchecked option (check 0) to checked (1) and reports the position to the
 * registered SortQuestionTopicItemOnClick. The adapter keeps the caller's list reference and calls
 * no notify method after a click, so the new style appears only once the owner refreshes the
 * adapter.
 */
package com.jalvotro.yikutishu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.utils.StringUtils;

import java.util.List;

/*
 * 测试排序Adapter
 * */
public class TestSortQuestionTopicAdapter extends RecyclerView.Adapter<TestSortQuestionTopicAdapter.TestSortQuestionItemViewHolder> {

    /**
     * Options shown in order; clicks change each bean's check flag in place, so the caller's list
     * sees the change.
     */
    private List<SampleBean.DataBean.ExamBean.OptionsBean> list;
    private Context context;

    /**
     * Optional listener; while it is null a click still sets check to 1 but reports nothing.
     */
    private SortQuestionTopicItemOnClick mSortQuestionTopicItemOnClick;

    public interface SortQuestionTopicItemOnClick {
        void itemTopicOnClick(int position);
    }

    public void setSortQuestionTopicItemOnClick(SortQuestionTopicItemOnClick sortQuestionTopicItemOnClick) {
        this.mSortQuestionTopicItemOnClick = sortQuestionTopicItemOnClick;
    }

    public TestSortQuestionTopicAdapter(Context context, List<SampleBean.DataBean.ExamBean.OptionsBean> mList) {
        this.context = context;
        this.list = mList;
    }

    @Override
    public TestSortQuestionTopicAdapter.TestSortQuestionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent supplies layout params while RecyclerView adds the
        // view itself.
        View viewGroup = LayoutInflater.from(context).inflate(R.layout.item_test_sort_question, parent, false);
        return new TestSortQuestionItemViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(final TestSortQuestionTopicAdapter.TestSortQuestionItemViewHolder holder, final int position) {
        if (holder instanceof TestSortQuestionItemViewHolder) {
            // The bean is final so the click listener below acts on the option bound here.
            final SampleBean.DataBean.ExamBean.OptionsBean bean = list.get(position);
            if (bean != null) {
                if (!StringUtils.isEmpty(bean.getContent())) {
                    holder.tv_content.setText(bean.getContent());
                } else {
                    holder.tv_content.setText("");
                }
                // Stores the current adapter position on the option, refreshed on every bind.
                bean.setPosition(position);
                int isCheck = bean.getCheck();
                // Check 0 means unchecked: black text on the _h background. Any other value, e.g.
                // 1 after a click, gives the _n background with the lighter color.
                if (isCheck == 0) {
                    holder.tv_content.setBackgroundResource(R.drawable.item_sort_question_bg_h);
                    holder.tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                } else {
                    holder.tv_content.setBackgroundResource(R.drawable.item_sort_question_bg_n);
                    holder.tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_d2e2e2));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an unchecked option reacts, so the listener fires at most once per
                        // option until its check is set back to 0.
                        if (bean.getCheck() == 0) {
                            bean.setCheck(1);
                            if (mSortQuestionTopicItemOnClick != null) {
                                // Reports the position captured when this row was bound.
                                mSortQuestionTopicItemOnClick.itemTopicOnClick(position);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Equals list.size(), so an empty list gives 0 rows.
        int count = list.size() > 0 ? list.size() : 0;
        return count;
    }

    class TestSortQuestionItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_content;
        /**
         * Holds the same root view as the inherited itemView.
         */
        View itemView;

        public TestSortQuestionItemViewHolder(View item) {
            super(item);
            tv_content = (TextView) item.findViewById(R.id.tv_content);
            itemView = item;
        }
    }
}
