/*
 * Builds the ApiService implementations that the app uses, all on one shared OkHttp client.
 * setBaseUrl must run before the first service is created, because each Retrofit instance captures
 * BASE_URL once when it is built and is then reused, so a later setBaseUrl has no effect on it.
 * The two lazily built Retrofit instances differ only in their converter: Gson for the typed
 * beans, scalars for raw String bodies.
 */
package com.jalvotro.yikutishu.libBase.network;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.jalvotro.yikutishu.libBase.application.BaseApplication;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.interceptor.CommonParamsInterceptor;
import com.jalvotro.yikutishu.libBase.network.interceptor.TokenInterceptor;
import com.jalvotro.yikutishu.libBase.utils.AppInfoUtil;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class HttpRequest {
    /**
     * Starts empty, and Retrofit.Builder rejects an empty base URL with an
     * IllegalArgumentException, so creating a service before setBaseUrl fails.
     */
    private static String BASE_URL = "";
    private static Retrofit RETROFIT;
    private static Retrofit NO_CONVERTER_RETROIT;

    private HttpRequest() {
    }

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }

    private static class OK_HTTP_CLIENT_HOLDER {
        /**
         * The client is built the first time this holder class is touched, guarded by JVM class
         * initialisation, and the logging setup reads the application context then. Application
         * interceptors run in the order added: headers, logging, common params, token, so the log
         * shows a request before the last two change it. Stetho, a network interceptor, runs after
         * all of them. With retryOnConnectionFailure(false), connection failures reach the
         * observer instead of being retried.
         */
        private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
                .addNetworkInterceptor(new StethoInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Headers are computed for each request, so a new token in MasterUser applies
                    // to the next call without rebuilding the client; addHeader appends rather
                    // than replaces any header already present.
                    Request request = chain.request();
                    Request newRequest = request.newBuilder()
                            .addHeader("Connection", "close")
                            .addHeader("Authorization", "Bearer " + MasterUser.userToken())
                            .addHeader("App-Plat", BaseApplication.getAppChannelValue())
                            .addHeader("App-Version", "" + AppInfoUtil.getVersionName(BaseApplication.getGlobalContext()))
                            .build();
                    return chain.proceed(newRequest);
                })
                .addInterceptor(loggingInterceptor())
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new TokenInterceptor())
                .retryOnConnectionFailure(false)
                .build();
    }



    /**
     * Each call returns a new proxy, but the Retrofit instance behind it is shared with
     * Builder.build, which fills the same RETROFIT field.
     */
    public static ApiService createApiService() {
        if (RETROFIT == null) {
            RETROFIT = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(OK_HTTP_CLIENT_HOLDER.CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return RETROFIT.create(ApiService.class);
    }

    /**
     * Backs the String-returning commonGetRequest and commonPostRequest methods, which need the
     * body as raw text.
     */
    public static ApiService createApiServiceWithNoConverter() {
        if (NO_CONVERTER_RETROIT == null) {
            NO_CONVERTER_RETROIT = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(OK_HTTP_CLIENT_HOLDER.CLIENT)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return NO_CONVERTER_RETROIT.create(ApiService.class);
    }

    /**
     * Gives the same result as createApiService through the shared RETROFIT field.
     */
    public static final class Builder {
        public ApiService build() {
            if (RETROFIT == null) {
                RETROFIT = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .client(OK_HTTP_CLIENT_HOLDER.CLIENT)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
            return RETROFIT.create(ApiService.class);
        }
    }

    /**
     * The level is read from the app's debuggable flag once, when the client is built: debuggable
     * builds log full headers and bodies, and other builds log nothing.
     */
    private static HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        boolean debuggable = (BaseApplication.getGlobalContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // keep the bearer token out of the log
        interceptor.redactHeader("Authorization");
        return interceptor;
    }

    private static class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            // Every log line goes out at error level under one tag, so a BODY-level exchange shows
            // up as many error entries.
            Log.e("OKHttp-Logger", message);
        }
    }
}
