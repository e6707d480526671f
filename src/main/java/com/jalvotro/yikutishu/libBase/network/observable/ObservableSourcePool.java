/*
 * Collects static factories for the user-info, stamina and newbie-guide request Observables, each
 * delegating to an API service obtained from HttpRequest.
 */
package com.jalvotro.yikutishu.libBase.network.observable;

import com.jalvotro.yikutishu.libBase.bean.StaminaBean;
import com.jalvotro.yikutishu.libBase.bean.base.ResponseBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObservableSourcePool {

    /**
     * create UserDetailInfo Observable.
     */
    public static Observable<ResponseBean<UserDetailInfoBean>> userDetailInfo(String token) {
        return HttpRequest.createApiService().requestUserInfo(token);
    }

    /**
     * create userStamina Observable.
     */
    public static Observable<StaminaBean> userStaminaInfo(String token) {
        return HttpRequest.createApiService().userStaminaInfo(token);
    }

    /**
     * 获取新手指导状态
     */
    public static Observable<ResponseBean<List<Integer>>> requestNewbieGuideStatus(String token, int lang) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("lang", lang + "");
        // The guide request sends its inputs as a string map, so lang becomes its decimal text: 2
        // becomes "2". It gets its service through HttpRequest.Builder rather than
        // createApiService.
        return new HttpRequest.Builder().build().requestNewbieGuideStepStatus(map);
    }
}
