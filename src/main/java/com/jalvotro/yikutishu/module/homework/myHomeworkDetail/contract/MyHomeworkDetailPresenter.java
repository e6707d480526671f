/*
 * Chains two API calls. The first fetches sub-course homework info for the user; the second
 * fetches the homework detail for the sub-course and teacher. Both results go to the view as one
 * pair on the main thread. RxLife ties the subscription to the view's lifecycle owner, so
 * callbacks stop once that owner ends. A failure in either call reaches
 * responseHomeworkDetailException.
 */
package com.jalvotro.yikutishu.module.homework.myHomeworkDetail.contract;

import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.rxjava.rxlife.RxLife;

import android.util.Pair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyHomeworkDetailPresenter implements MyHomeworkDetailContract.Presenter {
    private MyHomeworkDetailContract.View mView;
    private SubCourseHomeworkInfoBean mCacheSubCourseHomeworkInfoBean;

    public MyHomeworkDetailPresenter(MyHomeworkDetailContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void requestHomeworkDetailInfo(int userId, int subCourseId, int teacherId, String token) {
        // The first call takes its token from MasterUser.userToken(); the token argument goes only
        // to the detail call below.
        HttpRequest.createApiService()
                .subCourseHomeworkInfo(userId, ApiConstants.LANGUAGE, MasterUser.userToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(subCourseHomeworkInfoBean -> {
                    // The first result is also cached here; the subscriber gets it paired with the
                    // detail. It is set before the second request starts, and a later call overwrites it.
                    mCacheSubCourseHomeworkInfoBean = subCourseHomeworkInfoBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(subCourseHomeworkInfoBean -> {
                    // Runs on an io thread because of the observeOn just above. Each emitted info
                    // bean starts its own detail request and is paired with that request's result.
                    return HttpRequest.createApiService()
                            .myHomeworkDetail(subCourseId, teacherId, token)
                            .map(detailBean -> new Pair<>(subCourseHomeworkInfoBean, detailBean));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(pair -> {
                    // pair.first is the sub-course info and pair.second is the detail.
                    mView.responseHomeworkDetailSuccess(pair.first, pair.second);
                }, throwable -> {
                    // getMessage() may return null, and that null is passed to the view unchanged.
                    mView.responseHomeworkDetailException(throwable.getMessage());
                });

    }
}
