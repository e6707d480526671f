/*
 * Shows one picture-choice test question: a title above a two-column grid of options, where
 * tapping a picture picks it as the answer. The bean arrives through the arguments bundle.
 * onCreateView creates the grid and adapter before initData copies the options into the list the
 * adapter was given. Taps come back through itemOnClick, which stores that option's exam id and
 * number, passes them to the registered callback and hands the position to the adapter.
 */
package com.jalvotro.yikutishu.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.adapter.TestSelectPictureAdapter;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TestSelectPictureFragment extends BaseQuestionFragment implements TestSelectPictureAdapter.SinglePhotoItemOnClick {

    private TextView tv_test_choice_title;
    private RecyclerView mRecyclerView;

    private TestSelectPictureAdapter adapter;
    private Activity mActivity;

    private SampleBean.DataBean.ExamBean bean;

    /**
     * The same list object is given to the adapter; initData refills it in place and then notifies
     * the adapter.
     */
    private List<SampleBean.DataBean.ExamBean.OptionsBean> list = new ArrayList<>();

    /**
     * A value of -1 together with a null answer means no picture has been picked yet.
     */
    private int examId = -1;
    private String answer;

    /**
     * 设置点击事件监听
     */
    private SelectPicItemOnClick mSelectPicItemOnClick;


    public static TestSelectPictureFragment newInstance(SampleBean.DataBean.ExamBean bean) {
        TestSelectPictureFragment mChildFragment = new TestSelectPictureFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        mChildFragment.setArguments(bundle);

        return mChildFragment;
    }

    public static TestSelectPictureFragment newInstance(SampleBean.DataBean.ExamBean bean, boolean isShowQuestionTitle) {
        TestSelectPictureFragment mChildFragment = new TestSelectPictureFragment();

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
            // Defaults to true when absent, so the one-argument factory shows the title.
            setShowQuestionTitle(getArguments().getBoolean("isShowQuestionTitle", true));

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_test_select_picture, container, false);

        tv_test_choice_title = (TextView) itemView.findViewById(R.id.tv_test_choice_title);
        tv_test_choice_title.setVisibility(isShowQuestionTitle() ? View.VISIBLE : View.GONE);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);

        initRecyclerView();
        // initRecyclerView must come first, since initData notifies the adapter it creates.
        initData(bean);
        return itemView;
    }

    private void initRecyclerView() {
        // Two columns, so options fill the grid row by row; for example, four options make two
        // rows of two.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(manager);

        adapter = new TestSelectPictureAdapter(mActivity, list);
        mRecyclerView.setAdapter(adapter);

        adapter.setSinglePhotoItemOnClick(this);
    }


    /**
     * No question image is shown here; a blank title keeps the previous text, and a null or empty
     * option list keeps the previous options.
     */
    private void initData(SampleBean.DataBean.ExamBean bean) {
        if (bean != null) {

            if (!StringUtils.isBlank(bean.getQuestion())) {
                tv_test_choice_title.setText(bean.getQuestion());
            }

            if (bean.getOptions() != null && bean.getOptions().size() > 0) {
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
        // For example, with four options a tap at position 2 records that option's exam id and
        // number; a tap at position 4, or on a null entry, keeps the earlier answer.
        if (position < list.size() && list.get(position) != null) {
            examId = list.get(position).getExam_id();
            answer = list.get(position).getNumber();

            if (mSelectPicItemOnClick != null) {
                mSelectPicItemOnClick.selectPicItemOnClick(examId, answer);
            }

        }
        // Called whatever happened above, with the unchecked position.
        if (adapter != null) {
            adapter.notifyDataChanged(position);
        }
    }

    public int getExamId() {
        return examId;
    }

    /**
     * Number of the last picked option, or null before any pick.
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * 点击回调
     */
    public interface SelectPicItemOnClick {
        /**
         * Receives the picked option's exam id and number.
         */
        void selectPicItemOnClick(int examId, String Answer);
    }

    /**
     * Without a callback, taps still update examId, answer and the adapter, but nothing outside
     * the fragment is told.
     */
    public void setSelectPicItemOnClick(SelectPicItemOnClick mSelectPicItemOnClick) {
        this.mSelectPicItemOnClick = mSelectPicItemOnClick;
    }
}
