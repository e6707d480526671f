/*
 * Lists the text options of a choice question and highlights one of them. clickPosition holds the
 * highlighted row. onBindViewHolder paints that row with the _h background, icon and blue text,
 * and gives every other row the _n look with black text. A tap only reports its row to the
 * ChoiceQuestionsItemOnClick listener. The highlight moves only when notifyDataChanged is called
 * with a new position, and that call rebinds every row.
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
import com.jalvotro.yikutishu.utils.StringUtils;

import java.util.List;

public class TestChoiceQuestionsAdapter extends RecyclerView.Adapter<TestChoiceQuestionsAdapter.TestChoiceQuestionsItemViewHolder> {
    private Context context;
    private List<SampleBean.DataBean.ExamBean.OptionsBean> list;
    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until
     * notifyDataChanged picks a row.
     */
    private int clickPosition = -1;

    public TestChoiceQuestionsAdapter(Context context, List<SampleBean.DataBean.ExamBean.OptionsBean> list) {
        this.context = context;
        this.list = list;
    }

    /** * 创建ViewHolder */
    @Override
    public TestChoiceQuestionsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_test_choice_questions, parent, false);
        TestChoiceQuestionsItemViewHolder holder = new TestChoiceQuestionsItemViewHolder(itemView);
        return holder;
    }

    /** * 数据的绑定显示 */
    @Override
    public void onBindViewHolder(TestChoiceQuestionsItemViewHolder holder, final int position) {
        if (holder instanceof TestChoiceQuestionsItemViewHolder) {
            SampleBean.DataBean.ExamBean.OptionsBean bean = list.get(position);
            if (null != bean) {
                // Blank content clears the text, so a recycled holder does not keep an earlier
                // option's wording.
                if (!StringUtils.isBlank(bean.getContent())) {
                    holder.tv_c_content.setText(bean.getContent());
                } else {
                    holder.tv_c_content.setText("");
                }

                // Both branches set all three of background, icon and text color, because holders
                // are reused. Example: with clickPosition 2, a holder that showed row 2 and is
                // rebound for row 5 goes back to the _n look.
                if(position == clickPosition) {
                    holder.rl_choice_item.setBackgroundResource(R.drawable.test_questions_questions_bg_h);
                    holder.iv_select.setBackgroundResource(R.mipmap.ico_select_h);
                    holder.tv_c_content.setTextColor( Color.parseColor("#30b3f0") );

                }else{
                    holder.rl_choice_item.setBackgroundResource(R.drawable.test_questions_questions_bg_n);
                    holder.iv_select.setBackgroundResource(R.mipmap.ico_select_n);
                    holder.tv_c_content.setTextColor( Color.parseColor("#000000") );
                }

                /** * Item的点击事件 */
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no listener is set, taps do nothing.
                        if (mChoiceQuestionsItemOnClick != null) {
                            mChoiceQuestionsItemOnClick.itemOnClick(position);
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
        View rl_choice_item;
        ImageView iv_select;
        TextView tv_c_content;

        View itemView;

        public TestChoiceQuestionsItemViewHolder(View itemView) {
            super(itemView);
            rl_choice_item = itemView.findViewById(R.id.rl_choice_item);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            tv_c_content = (TextView) itemView.findViewById(R.id.tv_c_content);

            this.itemView = itemView;

        }
    }

    /**
     * Stores the row to highlight and rebinds all rows, so the old row loses the highlight and the
     * new one gains it. Passing -1 clears the highlight.
     */
    public void notifyDataChanged(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    //========= RecycleView item 点击事件 =====================================================================================
    private ChoiceQuestionsItemOnClick mChoiceQuestionsItemOnClick;

    //RecycleView item 点击事件 的回调接口
    public interface ChoiceQuestionsItemOnClick{
        /**
         * Receives the adapter position of the tapped option.
         */
        void itemOnClick(int position);
    }

    //设置 RecycleView item 的回调方法
    public void setChoiceQuestionsItemOnClick(ChoiceQuestionsItemOnClick choiceQuestionsItemOnClick) {
        // Replaces any earlier listener. Passing null stops taps from being reported.
        this.mChoiceQuestionsItemOnClick = choiceQuestionsItemOnClick;
    }
}
