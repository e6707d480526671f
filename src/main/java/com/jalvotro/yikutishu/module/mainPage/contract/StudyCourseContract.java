/*
 * Declares the contract between the study course page and its presenter: a course list per plate,
 * a floating image and a list of holder images. Only the course list has a failure callback. For
 * the floating image and holder images, the view hears nothing when a request fails.
 */
package com.jalvotro.yikutishu.module.mainPage.contract;

import android.arch.lifecycle.LifecycleOwner;

import com.jalvotro.yikutishu.libBase.bean.StudyCourseBean;
import com.jalvotro.yikutishu.libBase.bean.base.ResponseBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.FloatImageBean;

import java.util.List;

public interface StudyCourseContract {

    interface View {

        /**
         * Used by the presenter to bind each request to this owner's lifecycle.
         */
        LifecycleOwner getLifecycleOwner();

        /**
         * 课程列表-成功
         */
        void responseStudyCourseInfoSuccess(StudyCourseBean responseBean);

        /**
         * 课程列表-失败
         */
        void responseStudyCourseInfoException(String errorMsg);

        /**
         * 浮窗信息-成功
         */
        void responseFloatingImageInfoSuccess(ResponseBean<FloatImageBean> responseBean);

        /**
         * 首页轮播图成功
         */
        void responseHolderImageListSuccess(ResponseBean<List<FloatImageBean>> responseBean);

    }

    interface Presenter {

        /**
         * 课程列表
         *
         * @param plateId 所属板块
         */
        void requestStudyCourseInfo(int plateId);

        /**
         * 浮窗信息请求
         */
        void requestFloatingImageInfo();

        /**
         * 首页轮播列表信息请求
         */
        void requestHolderImageInfo();


    }
}
