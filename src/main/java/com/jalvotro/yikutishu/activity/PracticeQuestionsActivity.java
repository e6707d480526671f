/*
 * Runs one practice session for a chapter. onCreate reads the chapter id, category id and title
 * from the intent, then getData fetches an exam_token and getSample loads one question at a time
 * into a fragment chosen by question type. The fragment callbacks store the current exam_id and
 * answer. A tap on tv_inspect either submits that answer through submitAnswer or, once isContinue
 * is set, loads the next question. When getSample gets status 419, submitTestEnd closes the exam,
 * and a pass goes through getTargetData to PassPracticeActivity while a fail opens the failure
 * screen. The shared fields token, exam_id, strAnswer, isContinue, testProgress and totalNum carry
 * state between these asynchronous requests.
 */
package com.jalvotro.yikutishu.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.hubert.guide.core.Controller;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.fragment.TestAnswerQuestionsFragment;
import com.jalvotro.yikutishu.fragment.TestChoiceQuestionsFragment;
import com.jalvotro.yikutishu.fragment.TestSelectPictureFragment;
import com.jalvotro.yikutishu.fragment.TestSortQuestionFragment;
import com.jalvotro.yikutishu.libBase.bean.BaseBean;
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.QuestionBean;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.libBase.bean.SectionBean;
import com.jalvotro.yikutishu.libBase.bean.TargetBean;
import com.jalvotro.yikutishu.libBase.bean.TestProgressBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.utils.NetWorkUtils;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.ActionSheetDialog;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PracticeQuestionsActivity extends BaseActivity implements View.OnClickListener,
        TestSelectPictureFragment.SelectPicItemOnClick, TestChoiceQuestionsFragment.ChoiceQuestionsItemOnClick,
        TestAnswerQuestionsFragment.AnswerQuestionsItemOnClick, TestSortQuestionFragment.SortQuestionItemOnClick {
    /**
     * Log tag; used only when submitTestEnd logs the end-of-exam result.
     */
    private static final String TAG = "PracticeQuestionsActivity";
    private ImageView iv_finish;
    private TextView tv_inspect;//提交答案/继续
    private TextView questionProgressTV;//进度
    private ProgressBar questionProgressPB;
    private View lt_answer;//答案布局
    private TextView tv_answer_state;//对错
    private TextView tv_explain;//解释
    private TextView tv_doubt;//疑问
    private TextView tv_explain_content;//正确答案解释

    private TestSelectPictureFragment mTestSelectPictureFragment;
    private TestSortQuestionFragment mTestSortQuestionFragment;
    private TestAnswerQuestionsFragment mTestAnswerQuestionsFragment;
    private TestChoiceQuestionsFragment mTestChoiceQuestionsFragment;
    /**
     * Holds the launching intent. getTargetData declares its own local intent for the next screen
     * and leaves this field unchanged.
     */
    Intent intent;
    /**
     * Gains one entry with status 1 for each right answer, and loses its first entry for each
     * wrong answer while it is not empty.
     */
    private List<TestProgressBean> list = new ArrayList<>();
    /**
     * Set from the exercise response in getData. It is then sent with every sample, check and end
     * request and handed to the pass or failure screen.
     */
    private String token;//exam_token
    /**
     * Answer for the question on screen, filled in by a fragment callback. It is null until the
     * user picks something and reset to null after each getSample response.
     */
    private String strAnswer;
    /**
     * Id of the question on screen. -1 means no answer has been picked since the last getSample
     * response, and onClick will not submit in that state.
     */
    private int exam_id = -1;
    private int questionType;//测试考题类型
    private int totalNum;//总进度数
    private int testProgress;//当前进度
    /**
     * False while a question waits to be submitted, true after a checked answer. It decides
     * whether a tap on tv_inspect submits or loads the next question.
     */
    private boolean isContinue = false;
    /**
     * Chapter id from the intent, or -1 when the extra is absent. It is used only to build url.
     */
    private int id;//当前章节Id
    /**
     * Category id from the intent. getTargetData puts it in its request path.
     */
    private int categoryId;//当前考辑id
    /**
     * Chapter title from the intent, forwarded to PassPracticeActivity.
     */
    private String title;//当前章节标签
    private String url;
    private Controller mNewbieGuideController;
    /**
     * Counts question loads. getSample increments it each time a 200 response carries data.
     */
    private int mRequestQuestionDataTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and extras read before the request chain starts, because url needs id
        // and the callbacks write to these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_questions);
        iv_finish = findViewById(R.id.iv_finish);
        tv_inspect = findViewById(R.id.tv_inspect);
        questionProgressTV = findViewById(R.id.id_tv_question_progress);
        questionProgressPB = findViewById(R.id.id_pb_question_progress);
        lt_answer = findViewById(R.id.lt_answer);
        tv_answer_state = findViewById(R.id.tv_answer_state);
        tv_explain = findViewById(R.id.tv_explain);
        tv_doubt = findViewById(R.id.tv_doubt);
        tv_explain_content = findViewById(R.id.tv_explain_content);
        intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1. For example id 12 yields "/api/cates/12/exercise", and no
            // extra yields "/api/cates/-1/exercise".
            id = intent.getIntExtra("id", -1);
            categoryId = intent.getIntExtra("categoryId", -1);
            title = intent.getStringExtra("title");
        }
        this.url = "/api/cates/" + id + "/exercise";
        initRecyclerView();
        initData();
        addListener();
        // Starts the request chain getData → getSample after the listeners are attached.
        getData();
    }

    private void initRecyclerView() {
        LinearLayoutManager horizontal = new LinearLayoutManager(this);
        horizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    private void initData() {
        UserDetailInfoBean detailInfoBean = MasterUser.getCurrentUserDetailInfo();
        if (detailInfoBean != null) {
            detailInfoBean.isVip();
        }
    }

    private void addListener() {
        iv_finish.setOnClickListener(this);
        tv_inspect.setOnClickListener(this);
        tv_doubt.setOnClickListener(this);
    }

    /**
     * GET on the chapter exercise url with language and user token. A 200 with data stores the
     * exam_token and chains into getSample. A null parse returns with no message, and other
     * outcomes toast the server message.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("lang", "" + ApiConstants.LANGUAGE);//语言
        params.put("token", MasterUser.userToken());//用户token
        Observable<String> observable = HttpRequestHelper.commonGetRequest(url, params);
        observable.as(RxLife.asOnMain(this)).subscribe(response -> {
            SectionBean bean = HttpRequestHelper.convertStringToBean(response, SectionBean.class);
            if (bean == null) {
                return;
            }
            if (bean.getStatus() == 200) {
                if (bean.getData() != null) {
                    token = bean.getData().getExam_token();
                    getSample(token);
                } else {
                    UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
                }
            } else {
                UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
            }
        }, throwable -> {
            // 数据请求失败
            UIUtils.showToast(PracticeQuestionsActivity.this, "获取数据失败");
        });
    }

    @SuppressLint("SetTextI18n")
    private void getSample(String exam_token) {
        Map<String, String> params = new HashMap<>();
        params.put("lang", "" + ApiConstants.LANGUAGE);//语言
        params.put("token", MasterUser.userToken());//用户token
        params.put("exam_token", exam_token);
        String pathUrl = "api/exams/sample";
        Observable<String> observable = HttpRequestHelper.commonPostRequest(pathUrl, params);
        observable.as(RxLife.asOnMain(this)).subscribe(response -> {
            SampleBean bean = HttpRequestHelper.convertStringToBean(response, SampleBean.class);
            if (bean.getStatus() == 200) {
                tv_inspect.setText("提交答案");
                tv_inspect.setBackgroundResource(R.drawable.selector_exam_answer_disable);
                // Clears the continue state so the next tap on tv_inspect submits instead of
                // loading again.
                isContinue = false;
                if (bean.getData() != null) {
                    totalNum = bean.getData().getTotal();
                    // For example, testProgress 3 and total 10 show "3/10" and set the bar to
                    // (int)(3 * 100.0 / 10) = 30.
                    questionProgressTV.setText(testProgress + "/" + totalNum);
                    questionProgressPB.setProgress((int) (testProgress * 100.0F / totalNum));
                    if (bean.getData().getExam() != null) {
                        questionType = bean.getData().getExam().getType();
                        // Type 1 shows the picture fragment, types 2 and 3 both show the sort
                        // fragment, 4 the answer fragment and 5 the choice fragment. Any other
                        // type skips initFragment, so the frame keeps whatever it held before.
                        if (questionType == 1) {
                            mTestSelectPictureFragment = TestSelectPictureFragment.newInstance(bean.getData().getExam());
                            mTestSelectPictureFragment.setSelectPicItemOnClick(PracticeQuestionsActivity.this);
                            initFragment(mTestSelectPictureFragment);
                        } else if (questionType == 2) {
                            mTestSortQuestionFragment = TestSortQuestionFragment.newInstance(bean.getData().getExam());
                            mTestSortQuestionFragment.setSortQuestionItemOnClick(PracticeQuestionsActivity.this);
                            initFragment(mTestSortQuestionFragment);
                        } else if (questionType == 3) {
                            mTestSortQuestionFragment = TestSortQuestionFragment.newInstance(bean.getData().getExam());
                            mTestSortQuestionFragment.setSortQuestionItemOnClick(PracticeQuestionsActivity.this);
                            initFragment(mTestSortQuestionFragment);
                        } else if (questionType == 4) {
                            mTestAnswerQuestionsFragment = TestAnswerQuestionsFragment.newInstance(bean.getData().getExam());
                            mTestAnswerQuestionsFragment.setAnswerQuestionsItemOnClick(PracticeQuestionsActivity.this);
                            initFragment(mTestAnswerQuestionsFragment);
                        } else if (questionType == 5) {
                            mTestChoiceQuestionsFragment = TestChoiceQuestionsFragment.newInstance(bean.getData().getExam());
                            mTestChoiceQuestionsFragment.setChoiceQuestionsItemOnClick(PracticeQuestionsActivity.this);
                            initFragment(mTestChoiceQuestionsFragment);
                        }
                    }
                    // Counted only when data is present, whether or not the exam object was
                    // non-null.
                    mRequestQuestionDataTimes++;
                } else {
                    UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
                }
            } else if (bean.getStatus() == 419) {//返回测试结果
                // Status 419 has no question, so the session is closed through submitTestEnd
                // instead.
                submitTestEnd();
            } else {
                // Any status other than 200 or 419 sends the user to the failure screen for this
                // token and closes this one.
                RouterUtils.toExamFailed(token);
                finish();
            }
            // Runs after every parsed response, whatever the status. A new question therefore
            // needs a fresh fragment callback before tv_inspect will submit.
            exam_id = -1;
            strAnswer = null;
        }, throwable -> {
            // 数据请求失败
            UIUtils.showToast(PracticeQuestionsActivity.this, "获取数据失败");
        });
    }

    @SuppressLint("SetTextI18n")
    private void submitAnswer(int exam_id, String strAnswer) {
        Map<String, String> params = new HashMap<>();
        params.put("lang", "" + ApiConstants.LANGUAGE);//语言
        params.put("token", MasterUser.userToken());//用户token
        params.put("exam_token", token);
        params.put("answer", strAnswer);
        String pathUrl = "api/exams/" + exam_id + "/check";
        Observable<String> observable = HttpRequestHelper.commonPostRequest(pathUrl, params);
        observable.as(RxLife.asOnMain(this)).subscribe(response -> {
            QuestionBean bean = HttpRequestHelper.convertStringToBean(response, QuestionBean.class);
            if (bean == null) {
                return;
            }
            if (bean.getStatus() == 200) {
                tv_inspect.setText("继续");
                tv_inspect.setBackgroundResource(R.drawable.img_exam_answer_btn);
                isContinue = true;
                lt_answer.setVisibility(View.VISIBLE);
                if (bean.getData() != null) {
                    // A right answer gets the right-answer background and praise text, and the
                    // detailed explanation stays hidden. One progress entry is appended and
                    // testProgress rises by one, for example 3 to 4.
                    if (bean.getData().isJudgment() == true) {
                        lt_answer.setBackgroundResource(R.drawable.selector_answer_right_explain_bg);
                        tv_answer_state.setText(getResources().getString(R.string.correct));
                        tv_explain.setText(getResources().getString(R.string.good));
                        tv_explain.setVisibility(View.VISIBLE);
                        tv_doubt.setTextColor(ContextCompat.getColor(PracticeQuestionsActivity.this, R.color.color_80000000));
                        tv_explain_content.setVisibility(View.GONE);
                        TestProgressBean progressBean = new TestProgressBean();
                        progressBean.setStatus(1);
                        list.add(progressBean);
                        testProgress++;
                    } else {
                        lt_answer.setBackgroundResource(R.drawable.selector_answer_wrong_explain_bg);
                        tv_answer_state.setText(getResources().getString(R.string.error));
                        tv_doubt.setTextColor(ContextCompat.getColor(PracticeQuestionsActivity.this, R.color.color_4dffffff));
                        if (list.size() > 0) {
                            list.remove(0);
                        }
                        if (testProgress > 0) {
                            testProgress--;
                        }
                        getCheckAnswer(exam_id);
                    }
                    // The bar is recalculated here from the new testProgress before the
                    // range-checked update below.
                    questionProgressPB.setProgress((int) (testProgress * 100.0F / totalNum));
                } else {
                    UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
                }
                // Text and bar are refreshed only while testProgress lies in 0..totalNum. With 4
                // of 10 the text shows "4/10" and the bar is set to 40.
                if (testProgress <= totalNum && testProgress >= 0) {//不能超出范围
                    questionProgressTV.setText(testProgress + "/" + totalNum);
                    questionProgressPB.setProgress((int) (testProgress * 100.0F / totalNum));
                }
            } else {
                UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
            }
        }, throwable -> {
            // 数据请求失败
            UIUtils.showToast(PracticeQuestionsActivity.this, "提交数据失败");
        });
    }

    /**
     * 获得互动练习错题结果
     */
    @SuppressLint("SetTextI18n")
    private void getCheckAnswer(int exam_id) {
        // GETs the comment for exam_id after a wrong answer. The answer panel is already visible
        // from submitAnswer, so this only fills or hides its two text views.
        Map<String, String> params = new HashMap<>();
        params.put("lang", "" + ApiConstants.LANGUAGE);//语言
        params.put("token", MasterUser.userToken());//用户token
        String pathUrl = "api/exams/" + exam_id + "/comment";
        Observable<String> observable = HttpRequestHelper.commonGetRequest(pathUrl, params);
        observable.as(RxLife.asOnMain(this)).subscribe(response -> {
            QuestionBean bean = HttpRequestHelper.convertStringToBean(response, QuestionBean.class);
            if (bean == null) {
                return;
            }
            if (bean.getStatus() == 200) {
                if (bean.getData() != null) {
                    // A blank answer hides the line. Otherwise it shows the right_key string
                    // followed by the answer.
                    if (StringUtils.isBlank(bean.getData().getAnswer())) {
                        tv_explain.setVisibility(View.GONE);
                    } else {
                        tv_explain.setVisibility(View.VISIBLE);
                        tv_explain.setText(getResources().getString(R.string.right_key) + bean.getData().getAnswer());
                    }
                    // A blank comment hides the explanation body. Otherwise the comment is shown
                    // as it is.
                    if (StringUtils.isBlank(bean.getData().getComment())) {
                        tv_explain_content.setVisibility(View.GONE);
                    } else {
                        tv_explain_content.setVisibility(View.VISIBLE);
                        tv_explain_content.setText(bean.getData().getComment());
                    }
                } else {
                    UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
                }
            } else {
                UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
            }
        }, throwable -> {
            // 数据请求失败
            UIUtils.showToast(PracticeQuestionsActivity.this, "获取数据失败");
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the close icon, the submit/continue button and the doubt label.
        switch (v.getId()) {
            case R.id.iv_finish:
                // Asks for confirmation before closing. Confirming finishes the activity and sends
                // nothing to the server, as onBackPressed does.
                new AlertDialog.Builder(this)
                        .setTitle("确认放弃练习吗？")
                        .setMessage("放弃后不会保存本次练习进度")
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        })
                        .create()
                        .show();
                break;
            case R.id.tv_inspect: {//对答案/继续
                // The answer panel is hidden at the start of every tap, even when the network
                // check below then stops the tap.
                lt_answer.setVisibility(View.GONE);
                if (!NetWorkUtils.isNetworkAvailable(PracticeQuestionsActivity.this)) {
                    UIUtils.showToast(PracticeQuestionsActivity.this, getResources().getString(R.string.please_check_network));
                    return;
                }
                // After a checked answer the tap loads the next question. Before that it submits
                // the stored answer.
                if (isContinue) {
                    getSample(token);
                } else {
                    // Nothing has been picked for this question yet, so no request is sent.
                    if (exam_id == -1 || strAnswer == null) {
                        return;
                    }
                    submitAnswer(exam_id, strAnswer);
                }
            }
            break;
            case R.id.tv_doubt:
                showDoubtDialog();
                break;
        }
    }

    /**
     * 替换framelayout
     *
     * @param fragment 要替换的fragmnet
     */
    private void initFragment(Fragment fragment) {
        // replace leaves exactly one question fragment in frame_layout. commit schedules the
        // change to run later and does not apply it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }

    /**
     * 选择疑问弹框
     */
    private void showDoubtDialog() {
        // Builds an action sheet with two report reasons. Both share one listener that maps the
        // tapped item to an oppugn value.
        ActionSheetDialog builder = new ActionSheetDialog(this).builder();
        OnItemListener onItemListener = new OnItemListener();
        // Clears the builder before the two items are added.
        builder.clear();
        builder.addSheetItem("提问内容不明确或错误", ActionSheetDialog.SheetItemColor.Blue, onItemListener);
        builder.addSheetItem("答案存在争议或错误", ActionSheetDialog.SheetItemColor.Blue, onItemListener);
        builder.setCancelable(false).setCanceledOnTouchOutside(true).show();
    }

    class OnItemListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            // which equal to 1 sends "question"; any other value sends "answer". Either way the
            // exam_id current at the moment of the tap is used.
            if (which == 1) {
                submitDoubt(exam_id, "question");
            } else {
                submitDoubt(exam_id, "answer");
            }
        }
    }

    @Override
    public void selectPicItemOnClick(int exam_id, String strAnswer) {
        // Stores the picked answer for the next submit and switches the button to its active
        // background.
        this.exam_id = exam_id;
        this.strAnswer = strAnswer;
        tv_inspect.setBackgroundResource(R.drawable.img_exam_answer_btn);
    }

    @Override
    public void choiceQuestionsItemOnClick(int exam_id, String strAnswer) {
        // Same handling as the picture callback: store the id and answer, and activate the button.
        this.exam_id = exam_id;
        this.strAnswer = strAnswer;
        tv_inspect.setBackgroundResource(R.drawable.img_exam_answer_btn);
    }

    @Override
    public void answerQuestionsItemOnClick(int exam_id, String strAnswer) {
        // Same handling as the other callbacks: store the id and answer, and activate the button.
        this.exam_id = exam_id;
        this.strAnswer = strAnswer;
        tv_inspect.setBackgroundResource(R.drawable.img_exam_answer_btn);
    }

    @Override
    public void sortQuestionItemOnClick(int exam_id, String strAnswer) {
        // An exam_id of 0 changes only the button background. The stored exam_id and strAnswer
        // keep their earlier values, so a later submit uses those.
        if (exam_id == 0) {
            tv_inspect.setBackgroundResource(R.drawable.img_exam_answer_btn);
        } else {
            this.exam_id = exam_id;
            this.strAnswer = strAnswer;
            tv_inspect.setBackgroundResource(R.drawable.img_exam_answer_btn);
        }
    }

    /**
     * 提交问题疑问结果
     */
    private void submitDoubt(int exam_id, String oppugn) {
        // POSTs the chosen doubt type to the oppugn endpoint for exam_id. Every parsed response
        // toasts the server message, whatever its status, and a null parse shows nothing.
        Map<String, String> params = new HashMap<>();
        params.put("lang", "" + ApiConstants.LANGUAGE);//语言
        params.put("token", MasterUser.userToken());//用户token
        params.put("oppugn", oppugn);
        String pathUrl = "api/exams/" + exam_id + "/oppugn";
        Observable<String> observable = HttpRequestHelper.commonPostRequest(pathUrl, params);
        observable.as(RxLife.asOnMain(this)).subscribe(response -> {
            BaseBean bean = HttpRequestHelper.convertStringToBean(response, BaseBean.class);
            if (bean == null) {
                return;
            }
            if (bean.getStatus() == 200) {
                UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
            } else {
                UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
            }
        }, throwable -> {
            // 数据请求失败
            UIUtils.showToast(PracticeQuestionsActivity.this, "提交数据失败");
        });
    }

    /**
     * 测试结束
     */
    private void submitTestEnd() {
        // POSTs the exam_token to close the session and logs the parsed result as JSON.
        Map<String, String> params = new HashMap<>();
        params.put("lang", "" + ApiConstants.LANGUAGE);//语言
        params.put("token", MasterUser.userToken());//用户token
        params.put("exam_token", token);
        String pathUrl = "api/exams/ended";
        Observable<String> observable = HttpRequestHelper.commonPostRequest(pathUrl, params);
        observable.as(RxLife.asOnMain(this)).subscribe(response -> {
            ExamEndBean bean = HttpRequestHelper.convertStringToBean(response, ExamEndBean.class);
            if (bean == null) {
                return;
            }
            LogUtil.e(TAG, "结果:" + new Gson().toJson(bean));
            if (bean.getStatus() == 200) {
                if (bean.getData() != null) {
                    if (bean.getData().isEnded()) {
                        // A pass posts event EVENT_BUS_START_PRACTICE_TEST and then loads the target data. A fail opens the
                        // failure screen for this exam_token. When isEnded() is false, nothing
                        // navigates.
                        if (bean.getData().isPass() == true) {
                            EventBus.getDefault().post(new MessageEvent(EventBusVals.EVENT_BUS_START_PRACTICE_TEST));
                            getTargetData(bean);
                        } else {
                            RouterUtils.toExamFailed(token);
                            finish();
                        }
                    }
                } else {
                    UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
                }
            } else {
                UIUtils.showToast(PracticeQuestionsActivity.this, bean.getMessage());
            }
            // Runs after every parsed response, whatever the status. It is skipped on a request
            // error or a null parse.
            changePageState(PageState.NORMAL);
        }, throwable -> {
            // 数据请求失败
            UIUtils.showToast(PracticeQuestionsActivity.this, "提交数据失败");
        });
    }

    private void getTargetData(ExamEndBean bean) {
        // Path is built from categoryId. For example, category 7 gives "api/targets/7".
        String getUrl = "api/targets/" + categoryId;
        Map<String, String> params = new HashMap<>();
        params.put("lang", "" + ApiConstants.LANGUAGE);//语言
        params.put("token", MasterUser.userToken());//用户token
        Observable<String> observable = HttpRequestHelper.commonGetRequest(getUrl, params);
        observable.as(RxLife.asOnMain(this)).subscribe(response -> {
            TargetBean targetBean = HttpRequestHelper.convertStringToBean(response, TargetBean.class);
            if (targetBean == null) {
                return;
            }
            // Only a 200 with data moves on. In that case user info is refreshed, event EVENT_BUS_START_PRACTICE_NO_END is
            // posted, and PassPracticeActivity gets the title, the end result and the exam_token
            // before this screen closes. Every other response leaves the user here with no
            // message, and a request error shows a toast.
            if (targetBean.getStatus() == 200) {
                if (targetBean.getData() != null) {
                    UserInfoManager.getInstance().requestAllUserInformations();
                    EventBus.getDefault().post(new MessageEvent(EventBusVals.EVENT_BUS_START_PRACTICE_NO_END));
                    Intent intent = new Intent(PracticeQuestionsActivity.this, PassPracticeActivity.class);
                    intent.putExtra("title", title);
                    // The end result from submitTestEnd is forwarded as is under the key "bean".
                    intent.putExtra("bean", bean);
                    intent.putExtra("token", token);
                    startActivity(intent);
                    finish();
                }
            }
        }, throwable -> {
            // 数据请求失败
            UIUtils.showToast(PracticeQuestionsActivity.this, "获取数据失败");
        });
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("确认放弃练习吗？")
                .setMessage("放弃后不会保存本次练习进度")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }
}
