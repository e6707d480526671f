/*
 * Declares the view/presenter pair for the all-homework screen: the presenter loads the whole list
 * without paging, and the view gets either a bean or an error message.
 */
package com.jalvotro.yikutishu.module.homework.myAllHomework.contract;

import android.arch.lifecycle.LifecycleOwner;

import com.jalvotro.yikutishu.libBase.bean.MyAllHomeworkBean;

public interface MyAllHomeworkContract {
    interface View {
        void onResponseDataSuccess(MyAllHomeworkBean myAllHomeworkBean);
        void onResponseDataException(String errorMsg);
        LifecycleOwner getLifecycleOwner();
    }

    interface Presenter{
        void requestMyAllHomework();
    }
}
