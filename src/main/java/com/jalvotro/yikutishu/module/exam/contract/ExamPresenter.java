/*
 * Runs an exam session against the server on behalf of the view. startExam gets an exam token for
 * a section and stores it in mExamToken, then loads the first question. Later question loads,
 * answer submissions and the end-of-exam call all send that token, so startExam must succeed
 * before they are useful. Every request uses the default schedulers and is tied to the view's
 * lifecycle owner through RxLife, so results come back on the main thread. When a question load
 * returns status 419, requestExamEnd closes the exam. A pass posts an EventBus event, then loads
 * the study target before calling onExamEnd; a fail hands the token to onExamFailed.
 */
package com.jalvotro.yikutishu.module.exam.contract;

import com.jalvotro.yikutishu.libBase.bean.BaseBean;
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ExamPresenter implements ExamContract.Presenter {

    /**
     * Set only after a successful startExam and null before that. It is sent with question, submit
     * and exam-end requests, and handed to the view when the exam fails or ends.
     */
    private String mExamToken;

    private ExamContract.View mView;
    private static final String TAG = ExamPresenter.class.getSimpleName();

    public ExamPresenter(ExamContract.View view) {
        mView = view;
    }

    @Override
    public void startExam(int sectionId) {
        HttpRequest.createApiService().examToken(sectionId, ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(baseBean -> {
                    // Both status 200 and non-null data are required. Otherwise the server message
                    // goes to onRequestError and no token is stored.
                    if (baseBean.getStatus() == 200 && baseBean.getData() != null) {
                        // Asks UserInfoManager to reload the user's information once the exam has
                        // been opened.
                        UserInfoManager.getInstance().requestAllUserInformations();
                        mExamToken = baseBean.getData().getExam_token();
                        // The first question is requested only after the token is stored, because
                        // that request reads mExamToken.
                        requestNewExamQuestion();
                    }else {
                        mView.onRequestError(baseBean.getMessage());
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "startExam:" + throwable.getMessage());
                    mView.onRequestError(throwable.getMessage());
                });
    }

    @Override
    public void requestNewExamQuestion() {
        HttpRequest.createApiService().examQuestion(ApiConstants.LANGUAGE, MasterUser.userToken(),
                mExamToken).compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(baseBean -> {
                    // Status 200 delivers the next question, and 419 ends the exam. Any other
                    // status counts as a failed exam, not a request error. For example, a 500
                    // reply calls onExamFailed with the current token.
                    if (baseBean.getStatus() == 200) {
                        mView.onGetNewExamQuestion(baseBean.getData());
                    } else if (baseBean.getStatus() == 419) {
                        //考试结束
                        requestExamEnd();
                    } else {
                        //考试失败
                        mView.onExamFailed(mExamToken);
                    }
                }, throwable -> {
                    mView.onRequestError(throwable.getMessage());
                });
    }

    /**
     * Sends the answer together with the exam token. On status 200 the response data goes to the
     * view unchanged.
     */
    @Override
    public void submitAnswer(int questionId, @NotNull String answer) {
        HttpRequest.createApiService().submitExamQuestion(questionId, ApiConstants.LANGUAGE,
                MasterUser.userToken(), mExamToken, answer).compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(baseBean -> {
                    if (baseBean.getStatus() == 200) {
                        mView.onSubmitAnswerResult(baseBean.getData());
                    } else {
                        mView.onRequestError(baseBean.getMessage());
                    }
                }, throwable -> {
                    mView.onRequestError(throwable.getMessage());
                });
    }

    @Override
    public void requestAnswerExplain(int questionId) {
        // The response status is not checked: the whole bean goes to the view, and only a thrown
        // error reaches onRequestError. The exam token is not sent here.
        HttpRequest.createApiService().examAnswerExplainContent(questionId, ApiConstants.LANGUAGE,
                MasterUser.userToken()).compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(examAnswerExplainBean -> mView.onAnswerResultExplain(examAnswerExplainBean), throwable -> {
                    mView.onRequestError(throwable.getMessage());
                });
    }

    //考试结束
    private void requestExamEnd() {
        HttpRequest.createApiService().examEnd(ApiConstants.LANGUAGE,
                MasterUser.userToken(), mExamToken).compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(examEndBaseBean -> {
                    // The nested checks lead to three outcomes for a status 200 reply with data.
                    // If the exam is ended and passed, the success path runs; if it is ended but
                    // not passed, onExamFailed is called; if it is not ended, the view gets no
                    // callback.
                    if (examEndBaseBean.getStatus() == 200 && examEndBaseBean.getData() != null) {
                        if (examEndBaseBean.getData().isEnded()) {
                            if (examEndBaseBean.getData().isPass()) {
                                // The event is posted before the study-target request, so
                                // subscribers receive it even if that later request fails.
                                EventBus.getDefault().post(new MessageEvent(EventBusVals.EVENT_BUS_START_PRACTICE_TEST));
                                requestLearningTarget(examEndBaseBean);
                            }else {
                                //考试失败
                                mView.onExamFailed(mExamToken);
                            }
                        }
                    }else {
                        mView.onRequestError(examEndBaseBean.getMessage());
                    }
                }, throwable -> {
                    mView.onRequestError(throwable.getMessage());
                });
    }

    /**
     * Keeps the exam-end bean so that onExamEnd receives the end result, the study target and the
     * token together, and only once both requests have succeeded.
     */
    private void requestLearningTarget(ExamEndBean examEndBaseBean) {
        // Uses the id of the course category the user is currently learning, taken from
        // MasterUser.
        HttpRequest.createApiService().studyTargetInfo(MasterUser.getUserLearningCourseCategoryModel().getId(),
                ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(studyTargetInfoBase -> {
                    if (studyTargetInfoBase.getStatus() == 200) {
                        //考试结束
                        mView.onExamEnd(examEndBaseBean, studyTargetInfoBase, mExamToken);
                    }else {
                        mView.onRequestError(studyTargetInfoBase.getMessage());
                    }
                }, throwable -> {
                    mView.onRequestError(throwable.getMessage());
                });
    }

    @Override
    public void reportDoubtAnswer(int questionId, @NotNull String content) {
        // Sends no exam token, so this works whether or not an exam session has started.
        HttpRequest.createApiService().examDoubt(questionId, ApiConstants.LANGUAGE,
                MasterUser.userToken(), content).compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(baseBean -> {
                    // Both outcomes go to onDoubtResult: a fixed success text on status 200,
                    // otherwise the server's message. Only a thrown error goes to onRequestError.
                    if (baseBean.getStatus() == 200) {
                        mView.onDoubtResult("反馈成功");
                    }else {
                        mView.onDoubtResult(baseBean.getMessage());
                    }
                }, throwable -> {
                    mView.onRequestError(throwable.getMessage());
                });
    }
}
