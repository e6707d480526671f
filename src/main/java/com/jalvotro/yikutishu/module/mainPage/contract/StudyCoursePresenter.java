/*
 * Fetches the study page's data over HTTP and routes each result to the matching
 * StudyCourseContract.View callback. The three requests are independent and may be issued in any
 * order. Each one runs on the default schedulers and is bound to the view's lifecycle owner
 * through RxLife, so results arrive on the main thread only while the owner is alive.
 */
package com.jalvotro.yikutishu.module.mainPage.contract;

import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.rxjava.rxlife.RxLife;

public class StudyCoursePresenter implements StudyCourseContract.Presenter {

    /**
     * Log tag for floating image failures.
     */
    private static final String TAG = "StudyCoursePresenter";
    private StudyCourseContract.View mView;

    public StudyCoursePresenter(StudyCourseContract.View view) {
        mView = view;
    }

    @Override
    public void requestStudyCourseInfo(int plateId) {
        // plateId is passed to the service unchanged, along with the fixed language and the
        // current user token.
        HttpRequest.createApiService().studyCourseList(plateId, ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(responseBean -> mView.responseStudyCourseInfoSuccess(responseBean),
                        error -> mView.responseStudyCourseInfoException(error.getMessage()));
    }

    @Override
    public void requestFloatingImageInfo() {
        // A failure here is only logged; the view gets no callback and keeps its current state.
        HttpRequest.createApiService().requestFloatImageInfo().compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(responseBean -> mView.responseFloatingImageInfoSuccess(responseBean),
                        error -> LogUtil.e(TAG, error.getMessage()));
    }

    @Override
    public void requestHolderImageInfo() {
        // Failures are dropped by the empty error handler, so the view is told only about
        // successful loads.
        HttpRequest.createApiService().requestHolderImageList().compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(responseBean -> mView.responseHolderImageListSuccess(responseBean),
                        error -> {});
    }
}
