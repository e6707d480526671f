/*
 * Declares the view/presenter pair for the homework-record screen: the presenter takes a page
 * index and reports either a bean or an error message back to the view.
 */
package com.jalvotro.yikutishu.module.homework.homeworkRecord.contract;

import android.arch.lifecycle.LifecycleOwner;

import com.jalvotro.yikutishu.libBase.bean.HomeworkRecordBean;

public interface HomeworkRecordContract {
    interface View{
        void responseHomeworkRecordSuccess(HomeworkRecordBean bean);
        void responseHomeworkRecordException(String errorMsg);
        LifecycleOwner getLifecycleOwner();
    }

    interface Presenter{
        void requestHomeworkRecord(int pageIndex);
    }
}
