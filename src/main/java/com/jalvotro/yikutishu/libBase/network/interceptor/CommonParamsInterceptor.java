/*
 * Adds three signing parameters to outgoing GET requests and form-encoded POST requests. Each call
 * to intercept makes a fresh six-letter random string, the current Unix time in seconds, and the
 * MD5 hex of the two joined by '@'. It appends them as query parameters or form fields named _st,
 * _t and _si. Every other request is passed on unchanged.
 */
package com.jalvotro.yikutishu.libBase.network.interceptor;

import android.support.annotation.NonNull;

import com.jalvotro.yikutishu.libBase.utils.EncryptUtil;
import com.jalvotro.yikutishu.libBase.utils.StringUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 此拦截器为公共参数拦截器
 */
public class CommonParamsInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        String s = StringUtil.getRandomString(6);
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String si = EncryptUtil.md5Encode(s + '@' + t);

        Request originalRequest = chain.request();
        Request.Builder newRequest;
        String httpMethod = originalRequest.method();

        if (httpMethod.equals("GET")) {
            // addQueryParameter appends rather than replaces, so a URL that already carries _st,
            // _t or _si ends up with both values.
            HttpUrl newUrl = originalRequest.url()
                    .newBuilder()
                    .addQueryParameter("_st", s)
                    .addQueryParameter("_t", t)
                    .addQueryParameter("_si", si)
                    .build();

            newRequest = originalRequest.newBuilder().url(newUrl);
        } else if (httpMethod.equals("POST")) {
            FormBody.Builder newFormBody = new FormBody.Builder();
            // Only a FormBody can be rebuilt field by field; multipart, JSON or absent bodies go
            // out without the parameters.
            if (originalRequest.body() instanceof FormBody) {
                FormBody formBody = (FormBody) originalRequest.body();
                for (int i = 0; i < formBody.size(); i++) {
                    // Copying the already-encoded names and values with addEncoded keeps them from
                    // being percent-encoded a second time. The three new values are letters,
                    // digits and hex, so they need no encoding either.
                    newFormBody.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                formBody = newFormBody
                        .addEncoded("_st", s)
                        .addEncoded("_t", t)
                        .addEncoded("_si", si)
                        .build();

                newRequest = originalRequest.newBuilder().post(formBody);
            } else {
                return chain.proceed(originalRequest);
            }
        } else {
            return chain.proceed(originalRequest);
        }

        return chain.proceed(newRequest.build());
    }
}
