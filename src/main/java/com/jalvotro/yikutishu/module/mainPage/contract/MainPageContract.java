/*
 * Declares the contract between the main page view and its presenter for loading the user's
 * learned course list. The presenter requests the list, and the view receives either the parsed
 * response or an error message.
 */
package com.jalvotro.yikutishu.module.mainPage.contract;

import android.arch.lifecycle.LifecycleOwner;

import com.jalvotro.yikutishu.libBase.bean.NewResponseBean;
import com.jalvotro.yikutishu.libBase.bean.UserAllLearningCourseBean;

import java.util.List;

public interface MainPageContract {

    interface View {

        /**
         * The presenter ties each request's lifetime to this owner.
         */
        LifecycleOwner getLifecycleOwner();

        /**
         * 已学课程-成功
         */
        void responseLearningCourseListSuccess(NewResponseBean<List<UserAllLearningCourseBean>> responseBean);

        /**
         * 已学课程-失败
         */
        void responseLearningCourseListException(String errorMsg);

    }

    interface Presenter {

        /**
         * 已学课程
         */
        void userLearningCourseList();

    }
}
