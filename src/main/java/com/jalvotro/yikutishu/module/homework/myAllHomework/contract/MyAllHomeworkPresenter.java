/*
 * Loads the current user's full homework list and reports it to the view the presenter was built
 * with.
 */
package com.jalvotro.yikutishu.module.homework.myAllHomework.contract;

import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.rxjava.rxlife.RxLife;

public class MyAllHomeworkPresenter implements MyAllHomeworkContract.Presenter {

    private MyAllHomeworkContract.View mView;

    public MyAllHomeworkPresenter(MyAllHomeworkContract.View view){
        this.mView = view;
    }

    @Override
    public void requestMyAllHomework() {
        // Unlike the record request, no page index is sent; the subscription is bound to the
        // view's lifecycle owner, and on failure the exception's message, possibly null, is
        // forwarded.
        HttpRequest.createApiService()
                .myAllHomework(ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(myAllHomeworkBean -> mView.onResponseDataSuccess(myAllHomeworkBean),
                        e -> mView.onResponseDataException(e.getMessage()));
    }
}
