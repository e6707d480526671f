/*
 * Runs one sort-order question. The exam bean comes in through the fragment arguments, and its
 * options fill a topic grid. Tapping a topic option appends that same object to an answer grid,
 * and tapping an answer entry removes it. Both adapters hold the fragment's own lists, so each
 * edit is followed by a notify on both grids. After every add or remove, getStrAnswer rebuilds the
 * answer from answerList's order, stores it with the exam id and passes both to the registered
 * SortQuestionItemOnClick listener. refreshData needs onCreateView to have run first, because
 * initData writes to the title view and to topicAdapter.
 */
package com.jalvotro.yikutishu.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.adapter.TestSortQuestionAdapter;
import com.jalvotro.yikutishu.adapter.TestSortQuestionTopicAdapter;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.manager.SimpleItemTouchHelperCallback;
import com.jalvotro.yikutishu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sort question: tapping an option in the topic grid (topicList) appends it to the answer grid (answerList),
 * and the answer is the option numbers in answerList's order.
 */
public class TestSortQuestionFragment extends BaseQuestionFragment implements TestSortQuestionAdapter.SortQuestionItemOnClick
        , TestSortQuestionTopicAdapter.SortQuestionTopicItemOnClick {

    private TextView tv_test_choice_title;

    /**
     * Options offered for choosing. It is refilled in place and never replaced, because
     * topicAdapter keeps this list object.
     */
    private List<SampleBean.DataBean.ExamBean.OptionsBean> topicList = new ArrayList<>();
    /**
     * Chosen options in answer order. Its elements are the same objects as in topicList, not
     * copies.
     */
    private List<SampleBean.DataBean.ExamBean.OptionsBean> answerList = new ArrayList<>();

    private RecyclerView mRecyclerViewTopic;
    private RecyclerView mRecyclerViewAnswer;

    private TestSortQuestionAdapter answerAdapter;
    private TestSortQuestionTopicAdapter topicAdapter;

    private Activity mActivity;

    private SampleBean.DataBean.ExamBean bean;


    /**
     * Stays -1 until the first answer change. getStrAnswer then sets it to 0 for an empty answer,
     * or to the first chosen option's exam id.
     */
    private int examId = -1;       //每道题的id
    private String answer = "";    //每道题的答案
    /**
     * Told of every answer change. It may be null, in which case only the fields are updated.
     */
    private SortQuestionItemOnClick mSortQuestionItemOnClick;


    /**
     * 默认显示题头
     */
    public static TestSortQuestionFragment newInstance(SampleBean.DataBean.ExamBean examBean) {
        TestSortQuestionFragment fragment = new TestSortQuestionFragment();

        Bundle bundle = new Bundle();
        // Stored as Serializable; onCreate reads it back under the same "bean" key.
        bundle.putSerializable("bean", examBean);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static TestSortQuestionFragment newInstance(SampleBean.DataBean.ExamBean examBean, boolean isShowQuestionTitle) {
        TestSortQuestionFragment fragment = new TestSortQuestionFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", examBean);
        bundle.putBoolean("isShowQuestionTitle", isShowQuestionTitle);

        fragment.setArguments(bundle);
        return fragment;
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On API 23 and later this overload runs, and the cast requires the host to be an
        // Activity.
        mActivity = (Activity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Before API 23 only this overload is called, so it sets mActivity there. On newer systems
        // the Context overload has already set it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mActivity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (SampleBean.DataBean.ExamBean) getArguments().getSerializable("bean");
            // Defaults to true when the key is absent, which is the case with the one-argument
            // newInstance.
            setShowQuestionTitle(getArguments().getBoolean("isShowQuestionTitle", true));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_sort_question, container, false);
        tv_test_choice_title = (TextView) view.findViewById(R.id.tv_test_choice_title);
        tv_test_choice_title.setVisibility(isShowQuestionTitle() ? View.VISIBLE : View.GONE);

        mRecyclerViewAnswer = (RecyclerView) view.findViewById(R.id.recycler_view_answer);
        mRecyclerViewTopic = (RecyclerView) view.findViewById(R.id.recycler_view_topic);

        // Both grids start with three columns.
        initAnswerRecyclerView(3);
        initTopicRecyclerView(3);

        // Runs after the adapters exist, because initData notifies topicAdapter.
        initData(bean);

        return view;
    }

    /**
     * Answer grid. The adapter holds answerList itself, so changes to answerList show after a notify, and
     * ItemTouchHelper lets the user drag to reorder.
     */
    private void initAnswerRecyclerView(int count) {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, count);
        mRecyclerViewAnswer.setLayoutManager(linearLayoutManager);
        answerAdapter = new TestSortQuestionAdapter(mActivity, answerList);
        mRecyclerViewAnswer.setAdapter(answerAdapter);
        answerAdapter.setSortQuestionItemOnClick(this);
        // The callback is given answerAdapter, so drag gestures on the answer grid are handled
        // through that adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(answerAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerViewAnswer);
    }

    private void initTopicRecyclerView(int count) {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, count);
        mRecyclerViewTopic.setLayoutManager(linearLayoutManager);
        // Topic grid. The adapter holds topicList, which initData refills in place.
        topicAdapter = new TestSortQuestionTopicAdapter(mActivity, topicList);
        mRecyclerViewTopic.setAdapter(topicAdapter);
        topicAdapter.setSortQuestionTopicItemOnClick(this);
    }

    private void initData(SampleBean.DataBean.ExamBean examBean) {
        if (examBean != null) {
            if (!StringUtils.isBlank(examBean.getQuestion())) {
                tv_test_choice_title.setText(examBean.getQuestion());
            }

            //设置选项数据
            if (examBean.getOptions() != null && examBean.getOptions().size() > 0) {
                // An empty or null option list skips this block, so the options shown before stay
                // on screen.
                topicList.clear();
                topicList.addAll(examBean.getOptions());
                topicAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Picks one column count from the number of options and their total text length, then rebuilds
     * both grids with it. An empty list changes nothing.
     */
    private void initView(List<SampleBean.DataBean.ExamBean.OptionsBean> list) {
        String string = "";
        int column = 1;
        if (list.size() > 0) {
            for (SampleBean.DataBean.ExamBean.OptionsBean optionsBean : list) {
                string += optionsBean.getContent();
            }

            // Example: 4 options whose contents total 35 characters start at 4 columns, and the
            // 30–39 range drops that to 2. Any count other than 2, 3 or 4 keeps 1 column.
            switch (list.size()) {
                case 2:
                    column = 2;
                    if (string.length() > 40) {
                        column = 1;
                    }
                    break;
                case 3:
                    column = 3;
                    if (string.length() >= 20 && string.length() < 30) {
                        column = 2;
                    }
                    if (string.length() >= 30) {
                        column = 1;
                    }
                    break;
                case 4:
                    column = 4;
                    if (string.length() >= 20 && string.length() < 30) {
                        column = 3;
                    }
                    if (string.length() >= 30 && string.length() < 40) {
                        column = 2;
                    }
                    if (string.length() >= 40) {
                        column = 1;
                    }
                    break;
            }

            initAnswerRecyclerView(column);
            initTopicRecyclerView(column);
        }
    }


    public void refreshData(SampleBean.DataBean.ExamBean examBean) {
        initData(examBean);
    }

    @Override
    public void itemOnClick(int pos) {
        // A position outside answerList is ignored.
        if (pos < answerList.size()) {
            // The check flag is cleared on the shared object, so the topic grid also sees the
            // change after its notify.
            if (answerList.get(pos) != null && answerList.contains(answerList.get(pos))) {
                // Clears check before the option leaves the answer, since the same object is
                // shared with topicList.
                if (answerList.get(pos).getCheck() == 1) {
                    answerList.get(pos).setCheck(0);
                }
                answerList.remove(answerList.get(pos));
            }
            answerAdapter.notifyDataSetChanged();
            topicAdapter.notifyDataSetChanged();

            //排序答案
            getStrAnswer(answerList);
        }
    }

    @Override
    public void itemTopicOnClick(int pos) {
        // The option object itself is appended, with no duplicate check, so tapping the same topic
        // twice adds it twice.
        if (topicList.get(pos) != null) {
            answerList.add(topicList.get(pos)); //添加选中的一项

            // Both grids are redrawn in full, since the shared objects can appear in each.
            answerAdapter.notifyDataSetChanged();
            topicAdapter.notifyDataSetChanged();

            //排序答案
            getStrAnswer(answerList);
        }
    }

    //排序答案
    private void getStrAnswer(List<SampleBean.DataBean.ExamBean.OptionsBean> list) {
        String str = "";
        String result = "";
        // Reset here so that an empty answer reports 0 rather than the previous id.
        examId = 0;
        if (list.size() > 0) {
            // The id comes from the first chosen option only.
            examId = list.get(0).getExam_id();
            for (SampleBean.DataBean.ExamBean.OptionsBean opt : list) {
                str += opt.getNumber() + ",";
            }
        }
        if (str != null && str.length() > 0) {
            // Drops the trailing comma: options numbered 3, 1, 2 build "3,1,2," and then become
            // "3,1,2". An empty list leaves "".
            result = str.substring(0, str.length() - 1);
        }
        answer = result;

        if (mSortQuestionItemOnClick != null) {
            mSortQuestionItemOnClick.sortQuestionItemOnClick(examId, result);
        }
        Log.e("answer--->", result + "");
    }

    /**
     * Returns the value from the last getStrAnswer call, or -1 before any tap.
     */
    public int getExamId() {
        return examId;
    }

    /**
     * Returns an empty string until an option is chosen.
     */
    public String getAnswer() {
        return answer;
    }

    public void setSortQuestionItemOnClick(SortQuestionItemOnClick sortQuestionItemOnClick) {
        mSortQuestionItemOnClick = sortQuestionItemOnClick;
    }

    public interface SortQuestionItemOnClick {
        void sortQuestionItemOnClick(int examId, String mStrAnswer);
    }


}
