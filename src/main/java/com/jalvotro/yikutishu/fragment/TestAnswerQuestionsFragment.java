/*
 * Shows one free-text test question, with its title and optional image, above an edit box for the
 * answer. The question bean goes from newInstance through the arguments bundle to onCreate.
 * onCreateView then binds the views before initData fills them, so the views exist before any data
 * is written. Each edit of the box reports the question id and the full current text to the
 * registered callback. getAnswer reads the box directly, so it relies on the view having been
 * created.
 */
package com.jalvotro.yikutishu.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.utils.GlideLoadUtils;
import com.jalvotro.yikutishu.utils.StringUtils;

public class TestAnswerQuestionsFragment extends BaseQuestionFragment {

    private TextView tv_test_answer_title;
    private ImageView iv_test_answer_photo;
    private EditText et_test_answer_content;

    /**
     * Used as the Glide load context for the question image.
     */
    private Activity mActivity;

    private SampleBean.DataBean.ExamBean bean;

    /**
     * Stays 0 until initData runs with a non-null bean; the text callback and getExamId report
     * whatever value it holds at that moment.
     */
    private int examId;
    private String answer;

    /**
     * 设置点击事件监听
     */
    private AnswerQuestionsItemOnClick mAnswerQuestionsItemOnClick;

    public static TestAnswerQuestionsFragment newInstance(SampleBean.DataBean.ExamBean bean) {
        TestAnswerQuestionsFragment mChildFragment = new TestAnswerQuestionsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        mChildFragment.setArguments(bundle);

        return mChildFragment;
    }

    public static TestAnswerQuestionsFragment newInstance(SampleBean.DataBean.ExamBean bean, boolean isShowQuestionTitle) {
        TestAnswerQuestionsFragment mChildFragment = new TestAnswerQuestionsFragment();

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
            // An absent flag defaults to true, so the one-argument newInstance shows the title.
            setShowQuestionTitle(getArguments().getBoolean("isShowQuestionTitle", true));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_test_answer_questions, container, false);

        tv_test_answer_title = (TextView) itemView.findViewById(R.id.tv_test_answer_title);
        tv_test_answer_title.setVisibility(isShowQuestionTitle() ? View.VISIBLE : View.GONE);
        iv_test_answer_photo = (ImageView) itemView.findViewById(R.id.iv_test_answer_photo);
        et_test_answer_content = (EditText) itemView.findViewById(R.id.et_test_answer_content);
        // initData touches only the title and image, so filling in the question never fires the
        // text callback registered here.
        addListener();
        initData(bean);

        return itemView;
    }


    private void addListener() {
        et_test_answer_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, deletions included, and sends the whole text rather
                // than the changed part; if no callback is set, edits go unreported.
                if (mAnswerQuestionsItemOnClick != null) {
                    mAnswerQuestionsItemOnClick.answerQuestionsItemOnClick(examId, et_test_answer_content.getText().toString());
                }

            }
        });
    }


    /**
     * A null bean leaves examId and both views unchanged.
     */
    private void initData(SampleBean.DataBean.ExamBean bean) {
        if (bean != null) {
            examId = bean.getId();

            // A missing title or image clears the view, so refreshData drops the previous
            // question's text or image.
            if (!StringUtils.isBlank(bean.getQuestion())) {
                tv_test_answer_title.setText(bean.getQuestion());
            } else {
                tv_test_answer_title.setText("");
            }

            if (!StringUtils.isEmpty(bean.getQuestion_image())) {
                GlideLoadUtils.getInstance().glideLoad(mActivity, bean.getQuestion_image(), iv_test_answer_photo, R.mipmap.ico_free_video_bg);
            } else {
                iv_test_answer_photo.setImageDrawable(null);
            }
        }

    }

    /**
     * Swaps in another question's title, image and id while keeping the same views; the answer
     * already typed in the edit box is left as it is.
     */
    public void refreshData(SampleBean.DataBean.ExamBean bean) {
        initData(bean);
    }

    public int getExamId() {
        return examId;
    }

    /**
     * Reads the live edit box on each call and caches the text in answer; it must only be called
     * after onCreateView has bound the box, which is null before that.
     */
    public String getAnswer() {
        answer = et_test_answer_content.getText().toString();
        return answer;

    }


    /**
     * 点击回调
     */

    public interface AnswerQuestionsItemOnClick {
        /**
         * Called with the current question id and the whole answer text on every edit.
         */
        void answerQuestionsItemOnClick(int examId, String answer);
    }

    public void setAnswerQuestionsItemOnClick(AnswerQuestionsItemOnClick mAnswerQuestionsItemOnClick) {
        this.mAnswerQuestionsItemOnClick = mAnswerQuestionsItemOnClick;
    }
}
