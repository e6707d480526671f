/*
 * Loads the user's learned course list over HTTP and hands the result to the main page view. The
 * request uses the fixed language constant and the current user token, and its subscription
 * follows the view's lifecycle owner.
 */
package com.jalvotro.yikutishu.module.mainPage.contract;

import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.rxjava.rxlife.RxLife;

public class MainPagePresenter implements MainPageContract.Presenter {
    private MainPageContract.View mView;

    public MainPagePresenter(MainPageContract.View view) {
        mView = view;
    }

    @Override
    public void userLearningCourseList() {
        // RxLife delivers results on the main thread and cancels the request when the lifecycle
        // owner ends, so callbacks never reach a destroyed view. On failure only the throwable's
        // message is passed on, and that message may be null.
        HttpRequest.createApiService()
                .userLearningCourseList(ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(responseBean -> mView.responseLearningCourseListSuccess(responseBean),
                        error -> mView.responseLearningCourseListException(error.getMessage()));
    }
}
