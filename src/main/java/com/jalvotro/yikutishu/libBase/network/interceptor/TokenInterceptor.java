/*
 * Watches responses for a top-level JSON status of 202 and, when it sees one, logs the user out
 * and opens the login screen. intercept proceeds with the request, reads a copy of the whole body
 * as text, and parseStatus pulls out the integer status. The shared reloading flag in
 * BaseApplication keeps later 202 responses from starting the logout again while it stays set. The
 * response is always returned untouched, so callers still receive the 202 body.
 */
package com.jalvotro.yikutishu.libBase.network.interceptor;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.libBase.application.BaseApplication;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.ToastUtil;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 *此拦截器为UserToken失效时拦截器，当有失效时会在返回值status会为202，这时UI层级应该重新登录
 */

public class TokenInterceptor implements Interceptor {
    private final static int TOKEN_CHANGED_ERROR_CODE = 202;

    @SuppressLint("CheckResult")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Buffer the entire body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        MediaType contentType = responseBody.contentType();
        Charset charset = Charset.forName("UTF-8");
        if (contentType != null) {
            // The charset named in Content-Type wins; without one, or without a Content-Type at
            // all, the text is decoded as UTF-8.
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        //获取返回值
        String result = buffer.clone().readString(charset);
        int resultCode;
        if ((resultCode = parseStatus(result)) == TOKEN_CHANGED_ERROR_CODE) {
            Logger.e("返回值为" + resultCode + "，跳转重新登录界面");
            if (!BaseApplication.isReLoading()) {
                BaseApplication.setReLoading(true);
                // The logout, navigation and toast run in the subscriber, on whatever schedulers
                // RxSchedulers.applyDefaultSchedulers sets.
                Observable.just("")
                        .compose(RxSchedulers.applyDefaultSchedulers())
                        .subscribe(response1 -> {
                            MasterUser.loginOff();
                            // NEW_TASK together with CLEAR_TASK empties the current task, so the
                            // login screen becomes the only activity.
                            ARouter.getInstance().build("/activity/login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                            ToastUtil.showToast(BaseApplication.getGlobalContext(), "请重新登录");
                        });
            }
        }
        return response;
    }

    /**
     * Any RuntimeException maps to -1. That covers text that is not JSON, a top-level value that
     * is not an object, a missing status (get returns null) and a non-numeric status, so such
     * responses never trigger logout.
     */
    private static int parseStatus(String result) {
        try {
            return new JsonParser().parse(result).getAsJsonObject().get("status").getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
