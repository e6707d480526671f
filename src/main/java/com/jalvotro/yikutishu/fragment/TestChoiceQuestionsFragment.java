/*
 * Shows one single-choice test question, with an optional title and image, above a vertical list
 * of options. The bean arrives through the arguments bundle. onCreateView builds the list view and
 * adapter, and initData then copies the bean's options into the list the adapter was given. A tap
 * on an option comes back through itemOnClick, which records that option's exam id and number as
 * the current answer. It then forwards them to the registered callback and passes the tapped
 * position to the adapter.
 */
package com.jalvotro.yikutishu.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.adapter.TestChoiceQuestionsAdapter;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.utils.GlideLoadUtils;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.view.RecyclerViewItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TestChoiceQuestionsFragment extends BaseQuestionFragment implements TestChoiceQuestionsAdapter.ChoiceQuestionsItemOnClick {

    private TextView tv_test_choice_title;
    private ImageView iv_test_choice_photo;
    private RecyclerView mRecyclerView;

    private TestChoiceQuestionsAdapter adapter;
    private Activity mActivity;

    private SampleBean.DataBean.ExamBean bean;

    /**
     * Handed to the adapter and refilled in place by initData, so the adapter must be notified
     * after every change.
     */
    private List<SampleBean.DataBean.ExamBean.OptionsBean> list = new ArrayList<>();

    /**
     * A value of -1 together with a null answer means no option has been tapped yet.
     */
    private int examId = -1;
    private String answer;

    /**
     * 设置点击事件监听
     */
    private ChoiceQuestionsItemOnClick mChoiceQuestionsItemOnClick;

    public static TestChoiceQuestionsFragment newInstance(SampleBean.DataBean.ExamBean bean) {
        TestChoiceQuestionsFragment mChildFragment = new TestChoiceQuestionsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        mChildFragment.setArguments(bundle);

        return mChildFragment;
    }

    public static TestChoiceQuestionsFragment newInstance(SampleBean.DataBean.ExamBean bean, boolean isShowQuestionTitle) {
        TestChoiceQuestionsFragment mChildFragment = new TestChoiceQuestionsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putBoolean("isShowQuestionTitle", isShowQuestionTitle);
        mChildFragment.setArguments(bundle);

        return mChildFragment;
    }


    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.mActivity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            bean = (SampleBean.DataBean.ExamBean) getArguments().getSerializable("bean");
            // A missing flag defaults to true, so the one-argument newInstance shows the title.
            setShowQuestionTitle(getArguments().getBoolean("isShowQuestionTitle", true));

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_test_choice_questions, container, false);

        tv_test_choice_title = (TextView) itemView.findViewById(R.id.tv_test_choice_title);
        tv_test_choice_title.setVisibility(isShowQuestionTitle() ? View.VISIBLE : View.GONE);
        iv_test_choice_photo = (ImageView) itemView.findViewById(R.id.iv_test_choice_photo);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);

        // Must run before initData, which calls notifyDataSetChanged on the adapter created here.
        initRecyclerView();
        initData(bean);
        return itemView;
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(0));

        adapter = new TestChoiceQuestionsAdapter(mActivity, list);
        mRecyclerView.setAdapter(adapter);

        // The fragment itself receives option taps and relays them through itemOnClick.
        adapter.setChoiceQuestionsItemOnClick(this);
    }


    /**
     * Each part updates only when the bean supplies it: a blank title or image, or a null or empty
     * option list, keeps what was shown before, whereas the free-text question fragment clears
     * them.
     */
    private void initData(SampleBean.DataBean.ExamBean bean) {
        if (bean != null) {

            if (!StringUtils.isBlank(bean.getQuestion_image())) {
                GlideLoadUtils.getInstance().glideLoad(mActivity, bean.getQuestion_image(), iv_test_choice_photo, R.mipmap.ico_free_video_bg);
            }

            if (!StringUtils.isBlank(bean.getQuestion())) {
                tv_test_choice_title.setText(bean.getQuestion());
            }

            if (bean.getOptions() != null && bean.getOptions().size() > 0) {
                // Cleared and refilled rather than reassigned, so the list object passed to the
                // adapter stays the same one.
                list.clear();
                list.addAll(bean.getOptions());
                adapter.notifyDataSetChanged();
            }


        }

    }

    public void refreshData(SampleBean.DataBean.ExamBean bean) {
        initData(bean);
    }

    @Override
    public void itemOnClick(int position) {
        // For example, with three options a tap at position 1 records option 1's exam id and
        // number; a tap at position 3, or on a null option, records nothing and keeps the earlier
        // answer.
        if (position < list.size() && list.get(position) != null) {
            // The id comes from the tapped option, not from the bean.
            examId = list.get(position).getExam_id();
            answer = list.get(position).getNumber();

            if (mChoiceQuestionsItemOnClick != null) {
                mChoiceQuestionsItemOnClick.choiceQuestionsItemOnClick(examId, answer);
            }

        }
        // Runs even when the tap was rejected above, and passes the raw position to the adapter.
        if (adapter != null) {
            adapter.notifyDataChanged(position);
        }
    }


    public int getExamId() {
        return examId;
    }

    /**
     * Returns the last tapped option's number, or null before any tap.
     */
    public String getAnswer() {
        return answer;

    }


    /**
     * 点击回调
     */
    public interface ChoiceQuestionsItemOnClick {
        /**
         * Receives the tapped option's exam id and number.
         */
        void choiceQuestionsItemOnClick(int examId, String Answer);
    }

    public void setChoiceQuestionsItemOnClick(ChoiceQuestionsItemOnClick mChoiceQuestionsItemOnClick) {
        this.mChoiceQuestionsItemOnClick = mChoiceQuestionsItemOnClick;
    }
}
