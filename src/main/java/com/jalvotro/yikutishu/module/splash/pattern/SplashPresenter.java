/*
 * Implements the splash presenter: enterApp starts the splash config request and a full user
 * information refresh, without waiting on either, and the config result is routed to the view. The
 * config request's subscription is kept in a CompositeDisposable, so unsubscribe can cancel it and
 * drop the view when the screen goes away.
 */
package com.jalvotro.yikutishu.module.splash.pattern;

import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class SplashPresenter implements SplashContract.Presenter {

    private SplashContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    public SplashPresenter(SplashContract.View view){
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void enterApp() {
        requestSplashConfig();
        UserInfoManager.getInstance().requestAllUserInformations();
    }

    private void requestSplashConfig(){
        HashMap<String,String> params = new HashMap<>();
        Disposable disposable = new HttpRequest.Builder().build().requestSplashConfig(params)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .subscribe(bean->{
                    // Code 202 is tested before isSuccess, so a 202 reply always reports an error
                    // to the view, whatever isSuccess says.
                    if(bean.getCode()==202){
                        mView.onEnterAppError(202);
                    }else if(bean.isSuccess()){
                        mView.onFinishRequestSplashConfig(bean.getData());
                    }else{
                        mView.onEnterAppError(bean.getCode());
                    }
                },e->{
                    // A failed request still lets the view go on, with a null config rather than
                    // an error code.
                    mView.onFinishRequestSplashConfig(null);
                });
        mCompositeDisposable.add(disposable);
    }

    @Override public void unsubscribe(){
        if(mCompositeDisposable!=null){
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
        mView = null;
    }
}
