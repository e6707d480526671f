/*
 * Fetches the signed-in user's profile, stamina, membership and absence data and caches each
 * result in MasterUser. A bus event is posted after every successful update so listeners can
 * refresh. requestAllUserInformations is the entry point: it does nothing without a token, then
 * fires the requests independently, so results may arrive in any order. Failures are only logged,
 * leaving earlier cached values in place. The stamina result also drives a countdown whose
 * callback re-requests stamina, repeating until current stamina reaches the regain value.
 */
package com.jalvotro.yikutishu.libBase.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.event.BusProvider;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.observable.ObservableSourcePool;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.libBase.utils.TimeCountDownUtil;

public class UserInfoManager {
    private static final String TAG = "UserInfoManager";

    private UserInfoManager() {
    }

    /**
     * The Holder class is initialised on first call, so the JVM creates the instance lazily and
     * only once without explicit locking.
     */
    public static UserInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    public void requestAllUserInformations() {
        // Only this entry point checks the token; the individual request methods send whatever
        // token is stored, even an empty one.
        if (TextUtils.isEmpty(MasterUser.userToken())) return;
        requestUserDetailInfo();
        requestStaminaInfo();
        requestVipInfo();
        requestAbsenceDutyInfo();
    }

    /*请求用户体力信息，打卡数据、成就数据*/
    @SuppressLint("CheckResult")
    public void requestStaminaInfo() {
        ObservableSourcePool.userStaminaInfo(MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .subscribe(data -> {
                    LogUtil.e(TAG, "请求用户体力、勋章、成就信息完成");
                    // A result is cached and announced only on status 200 with a non-null payload;
                    // anything else is silently dropped.
                    if (data.getStatus() == 200 && data.getData() != null) {
                        MasterUser.setCurrentUserStaminaInfo(data);
                        // 用户体力信息已变更
                        BusProvider.postSimpleEvent(EventBusVals.REFRESH_USER_STAMINA_INFO);

                        //体力距离回复的体力大于当前体力
                        if (data.getData().getStamina_regain() > data.getData().getCurrent()) {
                            // For example, a regain value of 10 and a current value of 4 give 6,
                            // which is passed to the countdown as a long.
                            int i = data.getData().getStamina_regain() - data.getData().getCurrent();

                            TimeCountDownUtil.getInstance().start(Long.valueOf(i), () -> {
                                LogUtil.e(TAG, "体力开始倒计时[" + "开始倒计时" + "]");
                                // Re-requesting stamina re-runs this comparison, so the countdown
                                // either restarts with a new difference or stops once current has
                                // caught up.
                                requestStaminaInfo();
                            });
                        } else {
                            // Reached when current is equal to or above the regain value, e.g. 10
                            // and 10, so any running countdown is stopped.
                            TimeCountDownUtil.getInstance().stop();
                            // 隐藏体力倒计时
                            BusProvider.postSimpleEvent(EventBusVals.PHYSICAL_COUNT_DOWN_COMPLETE);
                        }
                    }
                }, throwable -> {
                    // On error, the previous stamina bean and any running countdown are left as
                    // they were.
                    LogUtil.e(TAG, "请求用户体力、勋章、成就信息异常:[" + throwable.getMessage() + "]");
                });
    }

    /*会员信息*/
    @SuppressLint("CheckResult")
    public void requestVipInfo() {
        HttpRequest.createApiService()
                .vipInfo(MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .subscribe(data -> {
                    LogUtil.e(TAG, "请求用户会员信息完成");
                    if (data.getStatus() == 200 && data.getData() != null) {
                        MasterUser.setCurrentUserVipInfo(data);
                        // 用户会员信息已变更
                        BusProvider.postSimpleEvent(EventBusVals.REFRESH_USER_VIP_INFO);
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "请求用户会员信息异常:[" + throwable.getMessage() + "]");
                });
    }

    /*用户个人信息*/
    @SuppressLint("CheckResult")
    public void requestUserDetailInfo() {
        ObservableSourcePool.userDetailInfo(MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .subscribe(data -> {
                    LogUtil.e(TAG, "请求用户个人信息完成");
                    // Unlike the other requests, this checks isSuccess and isHaveData and caches
                    // the inner data rather than the whole response.
                    if (data.isSuccess() && data.isHaveData()) {
                        MasterUser.setCurrentUserDetailInfo(data.getData());
                        // 用户个人信息已变更
                        BusProvider.postSimpleEvent(EventBusVals.REFRESH_USER_INFO);
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "请求用户个人信息异常:[" + throwable.getMessage() + "]");
                });
    }

    /**
     * 未打卡天数,如果用户没有选择分类，直接bypass该请求，因该请求需要用户选择了分类后才请求
     */
    @SuppressLint("CheckResult")
    private void requestAbsenceDutyInfo() {
        // The absence request needs a category id, so without a stored category no request is sent
        // and the cached absence bean is unchanged.
        if (MasterUser.getUserLearningCourseCategoryModel() == null) return;
        // Calling the getter a second time re-reads and re-parses the MMKV value.
        int categoryId = MasterUser.getUserLearningCourseCategoryModel().getCategoryId();
        HttpRequest.createApiService()
                .absenceDutyInfo(categoryId,MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .subscribe(data -> {
                    LogUtil.e(TAG, "请求用户缺勤信息完成");
                    if (data.getStatus() == 200 && data.getData() != null) {
                        MasterUser.setCurrentUserAbsenceDutyInfo(data);
                        // 用户缺勤信息已变更
                        BusProvider.postSimpleEvent(EventBusVals.REFRESH_USER_ABSENCE_DUTY_INFO);
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "请求用户缺勤信息异常:[" + throwable.getMessage() + "]");
                });
    }

    @SuppressLint("StaticFieldLeak")
    private static class Holder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }
}
