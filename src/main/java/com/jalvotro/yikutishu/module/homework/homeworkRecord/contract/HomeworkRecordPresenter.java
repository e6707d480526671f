/*
 * Fetches one page of homework records for the current user and hands the result to the view that
 * created the presenter.
 */
package com.jalvotro.yikutishu.module.homework.homeworkRecord.contract;

import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.rxjava.rxlife.RxLife;

public class HomeworkRecordPresenter implements HomeworkRecordContract.Presenter {

    private HomeworkRecordContract.View mView;

    public HomeworkRecordPresenter(HomeworkRecordContract.View view) {
        this.mView = view;
    }

    @Override
    public void requestHomeworkRecord(int pageIndex) {
        // The page index, the language constant and the user's token go into one request; the
        // stream is bound to the view's lifecycle owner, and either the bean or the exception's
        // message, which can be null, is passed back to the view.
        HttpRequest.createApiService()
                .homeworkRecordList(pageIndex, ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(bean -> mView.responseHomeworkRecordSuccess(bean),
                        exception -> mView.responseHomeworkRecordException(exception.getMessage()));
    }
}
