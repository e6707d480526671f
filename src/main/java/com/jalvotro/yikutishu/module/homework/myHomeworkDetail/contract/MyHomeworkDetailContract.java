/*
 * Defines the contract for the homework detail screen. The presenter takes the user, sub-course
 * and teacher ids plus a token. The view supplies a lifecycle owner and receives either an error
 * message or both fetched beans together.
 */
package com.jalvotro.yikutishu.module.homework.myHomeworkDetail.contract;

import android.arch.lifecycle.LifecycleOwner;

import com.jalvotro.yikutishu.libBase.bean.MyHomeworkDetailBean;
import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean;

public interface MyHomeworkDetailContract {

    interface Presenter {
        void requestHomeworkDetailInfo(int userId, int subCourseId, int teacherId, String token);
    }

    interface View {

        LifecycleOwner getLifecycleOwner();

        void responseHomeworkDetailException(String msg);

        /**
         * Called only after both requests succeed: bean1 is the sub-course homework info and bean2
         * is the homework detail.
         */
        void responseHomeworkDetailSuccess(SubCourseHomeworkInfoBean bean1, MyHomeworkDetailBean bean2);
    }
}
