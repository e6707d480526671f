/*
 * Defines the splash screen's contract between presenter and view. The presenter starts entry into
 * the app and releases its work. The view receives the splash config, the chosen target page with
 * its bundle, or an error code, and the three int constants are the values meant for the target
 * page type.
 */
package com.jalvotro.yikutishu.module.splash.pattern;

import android.os.Bundle;

import com.jalvotro.yikutishu.libBase.bean.newBean.SplashConfigBean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface SplashContract {

    /**
     * 表示该启动的是登录页面
     */
    int TO_ACTIVITY_TYPE_LOGIN = 0;

    /**
     * 表示该启动的是选择课程的页面
     */
    int TO_ACTIVITY_TYPE_CHOOSE_COURSE = 1;

    /**
     * 表示该启动的是主页
     */
    int TO_ACTIVITY_TYPE_HOME_PAGE = 2;

    /**
     * 要加的目标页面
     */
    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @interface ToActivityType {}

    interface Presenter {
        void enterApp();
        void unsubscribe();
    }

    interface View {
        void onFinishRequestSplashConfig(SplashConfigBean data);
        void onFinishEnterApp(@ToActivityType int type, Bundle bundle);
        void onEnterAppError(int code);
    }
}
