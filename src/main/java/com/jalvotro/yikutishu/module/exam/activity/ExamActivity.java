/*
 * Runs one section's exam. Setup injects the launch extras, creates the presenter, places medal
 * anchors on the progress bar and asks the presenter to start the exam for mSectionId. Each
 * question arrives in onGetNewExamQuestion, which picks a fragment by question type. A selection
 * in that fragment goes to onChooseAnswer, which stores it and enables submit. Submitting sends
 * the stored exam id and answer to the presenter, and onSubmitAnswerResult then shows right or
 * wrong feedback, updates progress and streak tips, and fetches explanations for wrong answers.
 * Continue requests the next question, and onExamEnd or onExamFailed routes to a result screen and
 * finishes.
 */
package com.jalvotro.yikutishu.module.exam.activity;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.EkBaseActivity;
import com.jalvotro.yikutishu.fragment.TestAnswerQuestionsFragment;
import com.jalvotro.yikutishu.fragment.TestChoiceQuestionsFragment;
import com.jalvotro.yikutishu.fragment.TestSelectPictureFragment;
import com.jalvotro.yikutishu.fragment.TestSortQuestionFragment;
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.QuestionBean;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.libBase.bean.TargetBean;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.libBase.utils.StringUtil;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlManager;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlType;
import com.jalvotro.yikutishu.module.exam.contract.ExamContract;
import com.jalvotro.yikutishu.module.exam.contract.ExamPresenter;
import com.jalvotro.yikutishu.utils.NetWorkUtils;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.ActionSheetDialog;
import com.jalvotro.yikutishu.view.SpotsDialog;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Description: 考试页面
 */
@Route(path = "/activity/exam")
public class ExamActivity extends EkBaseActivity implements ExamContract.View {
    private static final String TAG = "ExamActivity";

    /**
     * Created in setupViews before any request is made; every view callback and click handler
     * dereferences it.
     */
    private ExamContract.Presenter mPresenter;

    //考试题总数
    @Autowired(name = "totalQuestionCount")
    int mTotalQuestionCount;
    //考试小结页评分标准--进度条的进度详情
    @Autowired(name = "level1Score")
    int mExamLevel1NeedRightQuestionNum;
    @Autowired(name = "level2Score")
    int mExamLevel2NeedRightQuestionNum;

    //考试之前的界面传过来的参数
    @Autowired(name = "title")//当前课程的名字
    String mCourseTitle;
    @Autowired(name = "chapterTitle")//当前章节的标题
    String mChapterTitle;
    @Autowired(name = "courseTitle")//当前章节的名字
    String mChapterName;
    @Autowired(name = "sectionId")//当前节的id
    int mSectionId;
    @Autowired(name = "coursePassedTimes")//当前课程通过的次数
    int mCoursePassedTimes;
    @Autowired(name = "isFromFirstChapter")//是否来自第一章
    boolean bIsFromFirstChapter;
    @Autowired(name = "sectionIndex")//当前小结的索引
    int mSectionIndex;
    //topbar
    @BindView(R.id.id_iv_back)
    ImageView backIV;
    //content
    @BindView(R.id.id_iv_progress_anchor2)
    ImageView progressAnchorIV2;
    @BindView(R.id.id_iv_progress_anchor3)
    ImageView progressAnchorIV3;
    @BindView(R.id.id_iv_progress_anchor4)
    ImageView progressAnchorIV4;
    @BindView(R.id.id_pb_question_progress)
    ProgressBar questionProgressPB;
    @BindView(R.id.id_tv_question_progress)
    TextView questionProgressTV;
    @BindView(R.id.id_tv_question_title)
    TextView questionTitleTV;
    @BindView(R.id.id_anchor_view)
    View progressAnchorView;

    @BindView(R.id.id_tv_submit_answer)
    TextView submitAnswerTV;

    //答案说明
    @BindView(R.id.id_answer_explain_layout)
    LinearLayout answerExplainLayout;
    @BindView(R.id.id_answer_result_state)
    TextView answerResultStateTV;
    @BindView(R.id.id_tv_answer_result_explain)
    TextView answerResultExplainTV;
    @BindView(R.id.id_tv_answer_result_explain_content)
    TextView answerResultExplainContentTV;
    @BindView(R.id.id_tv_answer_result_doubt)
    TextView answerResultDoubtTV;
    @BindView(R.id.id_tv_continue)
    TextView continueTV;

    //新手引导 进度条部分
    @BindView(R.id.id_progress_layout)
    View progressLayout;

    /**
     * Counts delivered questions in this activity; the step guide is only attempted while it is
     * still 0.
     */
    private int mRequestQuestionTimes = 0;//获取题目的次数--用于引导页的展示
    /**
     * Holds -1 until the first selection; submit, the doubt report and the explanation request all
     * reuse the last stored id.
     */
    private int mAnswerQuestionExamId = -1;//作答的题目ID
    private String mAnswerQuestionStr;//答案
    /**
     * Gate for submitting: set by onChooseAnswer and cleared when a result comes back.
     */
    private boolean isUserChooseAnswer = false;
    /**
     * Starts at 0 and only grows on correct results; drives both the progress bar and the medal
     * icons.
     */
    private int mAnswerCorrectQuestionNum;//作对的题目数量

    private int mAnswerWrongTimes = 0;//答错的次数--用于是否引导（按小节第一次答错--才弹引导页）
    private int mAnswerSequenceWrongTimes = 0;//连续答错的次数累计--累计满3次弹出 引导页（只弹一次）
    private int mAnswerSequenceRightTimes = 0;//连续答对的次数累计--累计满3次弹出 引导页（只弹一次）
    /**
     * The right-streak and wrong-streak tips each show at most once per activity instance, because
     * the flag is cleared when its tip appears.
     */
    private boolean isAllowShowSequenceRightTip = true;//是否允许提示出现--全局只出现一次
    private boolean isAllowShowSequenceWrongTip = true;//是否允许提示出现--全局只出现一次
    /**
     * Overwritten from every delivered question.
     */
    private int mCurrentQuestionType;//当前题目类型--用于区分选项展示的不同布局

    /**
     * Assigned when showNewbieGuide builds the guide; the guide's own buttons use it to change
     * page or remove the guide.
     */
    Controller mNewbieController;//引导

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exam;
    }

    @Override
    protected boolean userButterKnife() {
        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void setupViews() {
        // Must run before any injected field is read below; until it does, counts such as
        // mTotalQuestionCount are still 0.
        ARouter.getInstance().inject(this);
        mPresenter = new ExamPresenter(this);
        // Shows "0/N" until the first question arrives and replaces it with its own position.
        questionProgressTV.setText(String.format("%d/%d",0,mTotalQuestionCount));
        //根据评分标准摆放进度条上的锚点
        progressAnchorView.post(() -> {
            int progressWith = progressAnchorView.getMeasuredWidth();
            RelativeLayout.LayoutParams relativeLayoutParams_iv_progress_anchor2 = (RelativeLayout.LayoutParams) progressAnchorIV2.getLayoutParams();
            RelativeLayout.LayoutParams relativeLayoutParams_iv_progress_anchor3 = (RelativeLayout.LayoutParams) progressAnchorIV3.getLayoutParams();
            LogUtil.e(TAG,"总问题数:"+mTotalQuestionCount+"- level1正确的问题数:"+mExamLevel1NeedRightQuestionNum+"-level2正确的问题数:"+mExamLevel2NeedRightQuestionNum);
            // Centres the icon on the fraction of the bar set by the threshold. Example:
            // level1Score 6, total 10, bar width 500 and icon width 40 give 0.6 * 500 - 20 = 280.
            relativeLayoutParams_iv_progress_anchor2.leftMargin = (int)(mExamLevel1NeedRightQuestionNum * 1.0f / mTotalQuestionCount * progressWith)-progressAnchorIV2.getMeasuredWidth()/2;
            relativeLayoutParams_iv_progress_anchor3.leftMargin = (int)(mExamLevel2NeedRightQuestionNum * 1.0f / mTotalQuestionCount * progressWith)-progressAnchorIV3.getMeasuredWidth()/2;
            progressAnchorIV2.setLayoutParams(relativeLayoutParams_iv_progress_anchor2);
            progressAnchorIV3.setLayoutParams(relativeLayoutParams_iv_progress_anchor3);
        });
        // Registered before the first request, so submit and continue are wired before any
        // question is shown.
        bindListeners();

        // Stays up until a presenter callback dismisses it: a new question, a result, an exam
        // failure or a request error.
        SpotsDialog.progressDialog(this);
        mPresenter.startExam(mSectionId);
        LogUtil.e(TAG, "小结索引:" + mSectionIndex);
    }

    private void bindListeners() {
        backIV.setOnClickListener(v -> showBackAlertDialog());
        answerResultDoubtTV.setOnClickListener(v -> showDoubtDialog());
        // Hides the feedback panel and asks for the next question; the question views are
        // refreshed only when onGetNewExamQuestion fires.
        continueTV.setOnClickListener(v -> {
            //点击下一题,切换回未作答的状态--展示选择题目
            answerExplainLayout.setVisibility(View.GONE);
            mPresenter.requestNewExamQuestion();
        });
        submitAnswerTV.setOnClickListener(v -> {
            //提交答案
            if(!NetWorkUtils.isNetworkAvailable(this)){
                UIUtils.showToast(this,getResources().getString(R.string.please_check_network));
                return;
            }
            if (!isUserChooseAnswer) {
                UIUtils.showToast(this, "请选择答案后再提交");
                return;
            }
            mPresenter.submitAnswer(mAnswerQuestionExamId,mAnswerQuestionStr);
        });
        //答错及连对、连错的题目引导
        continueWrongFirstTimeCard.setOnClickListener(v -> {
            newbieWrongFirstTimeLayout.setVisibility(View.GONE);
        });
        continueWrongSequenceCard.setOnClickListener(v -> {
            wrongSequenceTipLayout.setVisibility(View.GONE);
        });
        continueRightSequenceCard.setOnClickListener(v -> {
            rightSequenceTipLayout.setVisibility(View.GONE);
        });

    }

    //topbar 返回的按钮的处理
    private void showBackAlertDialog() {
        // Confirming finishes the activity with no presenter call; cancelling just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("你确定要退出吗？")
                .setMessage("退出后，本次测试的体力不会返还，并且会失去本次测试进度")
                .setNegativeButton("取消", ((dialog, which) -> dialog.dismiss()))
                .setPositiveButton("确定", ((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })).create().show();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onGetNewExamQuestion(@NotNull SampleBean.DataBean data) {
        // Resets the controls to the unanswered state: submit is visible but drawn disabled, and
        // continue is hidden and not clickable.
        SpotsDialog.dismissProgress();
        setAnswerButtonClickState(false);
        submitAnswerTV.setVisibility(View.VISIBLE);
        continueTV.setClickable(false);
        continueTV.setVisibility(View.GONE);
        //刷新题目
        questionProgressTV.setText(String.format("%d/%d",data.getFinished()+1,mTotalQuestionCount));
        mCurrentQuestionType = data.getExam().getType();
        questionTitleTV.setText(TextUtils.isEmpty(data.getExam().getQuestion()) ? "" : data.getExam().getQuestion());
        int questionType = mCurrentQuestionType;
        // An unknown type yields null, and the fragment already in the container stays on screen.
        Fragment fragment = questionFragmentByType(questionType,data.getExam());
        if(fragment != null){
            switchQuestionFragment(fragment);
        }
        // Only the first question of this activity can trigger the guide; the counter increments
        // afterwards whether or not the guide showed.
        if (mRequestQuestionTimes == 0) {
            showNewbieGuide();
        }
        mRequestQuestionTimes++;
    }

    /**
     * Types 1, 4 and 5 each get their own fragment, while types 2 and 3 share the sort fragment.
     * Every fragment gets the same callback, so all types report a selection the same way.
     */
    private Fragment questionFragmentByType(int questionType,SampleBean.DataBean.ExamBean data) {
        /**
         * 根据返回的题型去切换相应的fragment
         */
        if(questionType == 1){
            //选择图片题
            TestSelectPictureFragment testSelectPictureFragment =  TestSelectPictureFragment.newInstance(data,false);
            // The lambda parameters reuse the field names but are locals; onChooseAnswer is what
            // writes the fields.
            testSelectPictureFragment.setSelectPicItemOnClick((mAnswerQuestionExamId, mAnswerQuestionStr) -> onChooseAnswer(mAnswerQuestionExamId, mAnswerQuestionStr));
            return testSelectPictureFragment;
        }else if(questionType == 2 || questionType == 3){
            //顺序题
            TestSortQuestionFragment testSortQuestionFragment = TestSortQuestionFragment.newInstance(data,false);
            testSortQuestionFragment.setSortQuestionItemOnClick((mAnswerQuestionExamId, mAnswerQuestionStr) -> onChooseAnswer(mAnswerQuestionExamId, mAnswerQuestionStr));
            return testSortQuestionFragment;
        }else if(questionType == 4){
            //判断题
            TestAnswerQuestionsFragment testAnswerQuestionsFragment = TestAnswerQuestionsFragment.newInstance(data,false);
            testAnswerQuestionsFragment.setAnswerQuestionsItemOnClick((mAnswerQuestionExamId, mAnswerQuestionStr) -> onChooseAnswer(mAnswerQuestionExamId, mAnswerQuestionStr));
            return testAnswerQuestionsFragment;
        }else if(questionType == 5){
            //选择题
            TestChoiceQuestionsFragment testChoiceQuestionsFragment = TestChoiceQuestionsFragment.newInstance(data,false);
            testChoiceQuestionsFragment.setChoiceQuestionsItemOnClick((mAnswerQuestionExamId, mAnswerQuestionStr) -> onChooseAnswer(mAnswerQuestionExamId,mAnswerQuestionStr));
            return testChoiceQuestionsFragment;
        }
        return null;
    }

    /**
     * Each new selection overwrites the previous one, so submit always sends the latest choice.
     */
    private void onChooseAnswer(int examId,String answer){
        //存储选择的答案
        isUserChooseAnswer = true;
        mAnswerQuestionStr = answer;
        mAnswerQuestionExamId = examId;
        setAnswerButtonClickState(true);
    }

    private void switchQuestionFragment(Fragment fragment){
        // Replace removes whatever question fragment is in the container; commit is asynchronous,
        // so the swap happens on a later frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_question_container_layout,fragment).commit();
    }

    @Override
    public void onSubmitAnswerResult(@NotNull QuestionBean.DataBean data) {
        SpotsDialog.dismissProgress();
        // Clearing the flag means the next question needs a fresh selection before submit passes
        // the check.
        isUserChooseAnswer = false;
        submitAnswerTV.setVisibility(View.GONE);
        setAnswerButtonClickState(false);
        continueTV.setVisibility(View.VISIBLE);
        continueTV.setClickable(true);
        answerExplainLayout.setVisibility(View.VISIBLE);
        boolean judgement = data.isJudgment();
        if (judgement) {
            //答对
            mAnswerCorrectQuestionNum ++;
            setAnswerCorrectProgress(mAnswerCorrectQuestionNum,mTotalQuestionCount);
            LogUtil.e(TAG, "正确");
            mAnswerSequenceRightTimes++;
            // A correct answer breaks the wrong streak and a wrong answer breaks the right streak,
            // so each counter only measures consecutive results.
            mAnswerSequenceWrongTimes = 0;//答对重置答错的次数
            //连续答对3道--指引页
            if (mAnswerSequenceRightTimes == 3 && isAllowShowSequenceRightTip) {
                isAllowShowSequenceRightTip = false;
                //连对
                rightSequenceTipLayout.setVisibility(View.VISIBLE);
                // Each of 0, 1 and 2 picks one of three pictures; any other value leaves the image
                // unchanged.
                int random = StringUtil.getRandom(2);
                if(random == 0){
                    rightSequencePicIV.setImageResource(R.drawable.img_newbie_guide_sequence_right_pic1);
                }else if(random == 1){
                    rightSequencePicIV.setImageResource(R.drawable.img_newbie_guide_sequence_right_pic2);
                }else if(random == 2){
                    rightSequencePicIV.setImageResource(R.drawable.img_newbie_guide_sequence_right_pic3);
                }
            }
            answerExplainLayout.setBackgroundResource(R.drawable.selector_answer_right_explain_bg);
            answerResultStateTV.setText(getResources().getString(R.string.correct));
            //更新答案的解释--好棒
            answerResultExplainTV.setText(getResources().getString(R.string.good));
            answerResultExplainTV.setVisibility(View.VISIBLE);
            answerResultDoubtTV.setTextColor(ContextCompat.getColor(this,R.color.color_80000000));//纠错修改字体颜色
            // Correct answers show the fixed praise text and hide the detailed explanation; only
            // wrong answers fetch one.
            answerResultExplainContentTV.setVisibility(View.GONE);
        } else {
            //答案错误
            LogUtil.e(TAG, "错误");
            //答错处理
            mAnswerWrongTimes++;
            mAnswerSequenceRightTimes = 0;//答错重置连续答对的次数
            mAnswerSequenceWrongTimes++;
            if (mAnswerWrongTimes == 1) {
                //第一次答错--提示
                if(NewbieGuideControlManager.with().isAllShowTriggerGuide(NewbieGuideControlType.TRIGGER_EXAM_FIRST_TIME_WRONG)){
                    NewbieGuideControlManager.with().markTriggerGuideComplete(NewbieGuideControlType.TRIGGER_EXAM_FIRST_TIME_WRONG);
                    newbieWrongFirstTimeLayout.setVisibility(View.VISIBLE);
                }
            }
            //连续答错3道--指引页
            if (mAnswerSequenceWrongTimes == 3 && isAllowShowSequenceWrongTip) {
                isAllowShowSequenceWrongTip = false;
                //连错
                wrongSequenceTipLayout.setVisibility(View.VISIBLE);
                int random = StringUtil.getRandom(2);
                if(random == 0){
                    wrongSequencePicIV.setImageResource(R.drawable.img_newbie_guide_sequence_wrong_pic1);
                }else if(random == 1){
                    wrongSequencePicIV.setImageResource(R.drawable.img_newbie_guide_sequence_wrong_pic2);
                }else if(random == 2){
                    wrongSequencePicIV.setImageResource(R.drawable.img_newbie_guide_sequence_wrong_pic3);
                }
            }
            answerExplainLayout.setBackgroundResource(R.drawable.selector_answer_wrong_explain_bg);
            answerResultStateTV.setText(getResources().getString(R.string.error));
            answerResultDoubtTV.setTextColor(ContextCompat.getColor(this,R.color.color_4dffffff));//纠错修改字体颜色
            //更新答案的解释
            mPresenter.requestAnswerExplain(mAnswerQuestionExamId);
        }
    }

    /**
     * The parameters reuse the field names. The bar is a percentage: 7 correct of 10 gives 70.
     * Medals go by ranges: below level1, none; from level1 to below level2, the first; from level2
     * to below total, two; at total or more, all three. With level1 6, level2 8 and total 10, 7
     * correct lights only the first.
     */
    private void setAnswerCorrectProgress(int mAnswerCorrectQuestionNum, int mTotalQuestionCount) {
        questionProgressPB.setProgress((int) (mAnswerCorrectQuestionNum * 100.0f / mTotalQuestionCount));
        if(mAnswerCorrectQuestionNum < mExamLevel1NeedRightQuestionNum){
            //未获得勋章
            progressAnchorIV2.setImageResource(R.drawable.img_exam_progress_unget);
            progressAnchorIV3.setImageResource(R.drawable.img_exam_progress_unget);
            progressAnchorIV4.setImageResource(R.drawable.img_exam_progress_unget);
        }else if(mAnswerCorrectQuestionNum >= mExamLevel1NeedRightQuestionNum && mAnswerCorrectQuestionNum < mExamLevel2NeedRightQuestionNum){
            //获得第一枚勋章
            progressAnchorIV2.setImageResource(R.drawable.img_exam_progress_get);
            progressAnchorIV3.setImageResource(R.drawable.img_exam_progress_unget);
            progressAnchorIV4.setImageResource(R.drawable.img_exam_progress_unget);
        }else if(mAnswerCorrectQuestionNum >= mExamLevel2NeedRightQuestionNum && mAnswerCorrectQuestionNum < mTotalQuestionCount){
            //获得第二枚勋章--第一枚 第二枚
            progressAnchorIV2.setImageResource(R.drawable.img_exam_progress_get);
            progressAnchorIV3.setImageResource(R.drawable.img_exam_progress_get);
            progressAnchorIV4.setImageResource(R.drawable.img_exam_progress_unget);
        }else if(mAnswerCorrectQuestionNum >= mTotalQuestionCount){
            //获得第三枚勋章
            progressAnchorIV2.setImageResource(R.drawable.img_exam_progress_get);
            progressAnchorIV3.setImageResource(R.drawable.img_exam_progress_get);
            progressAnchorIV4.setImageResource(R.drawable.img_exam_progress_get);
        }
    }

    /**
     * 考试失败--跳转至失败页面
     * @param examFailedReason 失败原因
     */
    @Override
    public void onExamFailed(@NotNull String examFailedReason) {
        SpotsDialog.dismissProgress();
        // Navigation and finish happen in one place, so the failure screen replaces this one.
        toExamFailedActivity(examFailedReason);
    }

    @Override
    public void onExamEnd(@NotNull ExamEndBean examEnd, @NotNull TargetBean targetBean, @NotNull String examPassMessage) {
        //更新个人所有信息
        UserInfoManager.getInstance().requestAllUserInformations();
        EventBus.getDefault().post(new MessageEvent<>(EventBusVals.EVENT_BUS_START_PRACTICE_NO_END));
        //跳转到小结页
        LogUtil.e(TAG, "小结参数:" + mSectionIndex);
        // mChapterName is passed before mChapterTitle; the argument order must match what
        // toExamPass expects.
        RouterUtils.toExamPass(mCourseTitle
                ,mChapterName
                ,mChapterTitle
                ,examEnd
                ,examPassMessage
                ,mCoursePassedTimes
                ,mSectionIndex);
        finish();
    }

    private void toExamFailedActivity(String examFailedReason) {
        RouterUtils.toExamFailed(examFailedReason);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the top-bar back button
        // instead of closing at once.
        showBackAlertDialog();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onAnswerResultExplain(@NotNull QuestionBean data) {
        // Only status 200 with non-null data updates the panel; anything else shows the response
        // message as a toast.
        if(data.getStatus() == 200 && data.getData() != null){
            //update explain
            if(!TextUtils.isEmpty(data.getData().getAnswer())){
                // The answer line is the right_key string followed by the answer text; an empty
                // answer hides the line instead.
                answerResultExplainTV.setText(getResources().getString(R.string.right_key) + data.getData().getAnswer());
                answerResultExplainTV.setVisibility(View.VISIBLE);
            }else{
                answerResultExplainTV.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(data.getData().getComment())){
                answerResultExplainContentTV.setText(data.getData().getComment());
                answerResultExplainContentTV.setVisibility(View.VISIBLE);
            }else{
                answerResultExplainContentTV.setVisibility(View.GONE);
            }
        }else{
            UIUtils.showToast(this,data.getMessage());
        }
    }

    private void showDoubtDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder();
        ActionSheetDialog.OnSheetItemClickListener onSheetItemClickListener = which -> {
            //根据用户选择进行纠错--提示
            String type = which == 1 ? "question" : "answer";
            mPresenter.reportDoubtAnswer(mAnswerQuestionExamId,type);
        };
        actionSheetDialog.clear();
        actionSheetDialog.addSheetItem("提问内容不明确或错误", ActionSheetDialog.SheetItemColor.Blue, onSheetItemClickListener);
        actionSheetDialog.addSheetItem("答案存在争议或错误", ActionSheetDialog.SheetItemColor.Blue, onSheetItemClickListener);
        // The sheet cannot be dismissed by the back key, but a touch outside it closes it.
        actionSheetDialog.setCancelable(false).setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void onDoubtResult(@NotNull String message) {
        UIUtils.showToast(this,message);
    }

    @Override
    public void onRequestError(@NotNull String message) {
        SpotsDialog.dismissProgress();
        UIUtils.showToast(this,message);
    }


    private void showNewbieGuide() {
        //显示新手引导框
        if (!NewbieGuideControlManager.with().isAllowShowStepGuide(NewbieGuideControlType.STEP_4)) {
            return;
        }
        int color_black70unalpha = ContextCompat.getColor(this, R.color.color_black70unalpha);

        //多个引导页设置
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_newbie_guide_new_step_4_1_pointer, Gravity.BOTTOM, 0) {
                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        view.findViewById(R.id.id_next).setOnClickListener(v -> {
                            // The next button on the first page opens page index 1, and the one on
                            // the second page opens index 2.
                            mNewbieController.showPage(1);
                        });
                    }
                })
                .build();

        HighlightOptions options2 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_newbie_guide_new_step_4_2_pointer, Gravity.BOTTOM | Gravity.LEFT, 0) {

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup root, View rawLayout) {
                        super.offsetMargin(marginInfo, root, rawLayout);
                        // Moves the second page's pointer layout a further dp_50 below its
                        // computed position.
                        marginInfo.topMargin = (int) (marginInfo.topMargin + getResources().getDimension(R.dimen.dp_50));
                    }

                    @Override
                    protected void onLayoutInflated(final View view) {
                        super.onLayoutInflated(view);
                        view.findViewById(R.id.id_next).setOnClickListener(v -> {
                            mNewbieController.showPage(2);
                        });
                    }
                })
                .build();


        HighlightOptions options3 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_newbie_guide_new_step_4_3_pointer, Gravity.BOTTOM, 0) {

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup root, View rawLayout) {
                        super.offsetMargin(marginInfo, root, rawLayout);
                    }

                    @Override
                    protected void onLayoutInflated(final View view) {
                        super.onLayoutInflated(view);
                        view.findViewById(R.id.id_close).setOnClickListener(v -> {
                            // Closing the last page removes the guide and marks step 4 complete,
                            // which stops later exams from showing it.
                            mNewbieController.remove();
                            NewbieGuideControlManager.with().markStepGuideComplete(NewbieGuideControlType.STEP_4);
                        });
                    }
                })
                .build();

        mNewbieController = NewbieGuide.with(this)
                .setLabel("newbie_guide_new_step4")
                .anchor(getWindow().getDecorView())
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(color_black70unalpha)
                        .addHighLightWithOptions(progressLayout, HighLight.Shape.ROUND_RECTANGLE, 50, 20, options1)
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(color_black70unalpha)
                        .addHighLightWithOptions(questionProgressTV, HighLight.Shape.ROUND_RECTANGLE, 50, 20, options2)
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(color_black70unalpha)
                        .addHighLightWithOptions(questionTitleTV, HighLight.Shape.ROUND_RECTANGLE, 50, 20, options3)
                        .setEverywhereCancelable(false))
                .show();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isSetPhoneTabBar() {
        return false;
    }

    @NotNull
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Clickability and background always change together; it is disabled on each new question and
     * after each result, and enabled only by a selection.
     */
    private void setAnswerButtonClickState(boolean state) {

        submitAnswerTV.setClickable(state);
        if(state){
            submitAnswerTV.setBackgroundResource(R.drawable.img_exam_answer_btn);
        }else{
            LogUtil.e(TAG,"设置背景");
            submitAnswerTV.setBackgroundResource(R.drawable.selector_exam_answer_disable);
        }
    }

    //新手引导--答错提示
    @BindView(R.id.id_newbie_wrong_first_time_layout)
    View newbieWrongFirstTimeLayout;
    @BindView(R.id.id_card_wrong_first_time)
    View continueWrongFirstTimeCard;

    //新手引导--连对/连错提示
    @BindView(R.id.id_newbie_wrong_sequence_layout)
    View wrongSequenceTipLayout;
    @BindView(R.id.id_iv_wrong_sequence_pic)
    ImageView wrongSequencePicIV;
    @BindView(R.id.id_card_wrong_sequence)
    View continueWrongSequenceCard;
    //    右边
    @BindView(R.id.id_newbie_right_sequence_layout)
    View rightSequenceTipLayout;
    @BindView(R.id.id_iv_right_sequence_pic)
    ImageView rightSequencePicIV;
    @BindView(R.id.id_card_right_sequence)
    View continueRightSequenceCard;
}
