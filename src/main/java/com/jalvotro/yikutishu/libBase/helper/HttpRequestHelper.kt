/*
 * Wraps the network layer for callers that want the response as a String: each get or post builds
 * a service from HttpRequest.createApiServiceWithNoConverter and applies the default schedulers
 * from RxSchedulers before returning the Observable. Callers can then turn that text into a typed
 * object with the Gson-based conversion, or take the service from createApiService to use its own
 * methods.
 */
package com.jalvotro.yikutishu.libBase.helper

import com.jalvotro.yikutishu.libBase.network.ApiService
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.google.gson.Gson
import io.reactivex.Observable

// common request
object HttpRequestHelper {

    @JvmStatic
    fun commonGetRequest(
        url: String,
        params: Map<String, Any?>
    ): Observable<String> {
        return HttpRequest.createApiServiceWithNoConverter().commonGetRequest(url, params)
            .compose(RxSchedulers.applyDefaultSchedulers<String>())
    }

    @JvmStatic
    fun commonGetRequest(url: String): Observable<String> {
        return HttpRequest.createApiServiceWithNoConverter().commonGetRequest(url)
            .compose(RxSchedulers.applyDefaultSchedulers<String>())
    }

    @JvmStatic
    fun commonPostRequest(
        url: String,
        params: Map<String, Any?>
    ): Observable<String> {
        return HttpRequest.createApiServiceWithNoConverter().commonPostRequest(url, params)
            .compose(RxSchedulers.applyDefaultSchedulers<String>())
    }

    /**
     * @see #ApiService 具体方法请参考相关Service
     */
    @JvmStatic
    fun apiService(): ApiService {
        return HttpRequest.createApiService()
    }

    /**
     * string to object
     */
    @JvmStatic
    fun <T> convertStringToBean(dataString: String, clazz: Class<T>): T {
        // Gson throws JsonSyntaxException when dataString is not valid JSON for clazz, so callers
        // must handle that failure.
        return Gson().fromJson(dataString, clazz)
    }
}
