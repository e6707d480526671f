/*
 * Carries one teacher mark, the teacher who wrote it and a type flag, so one list row can show
 * that teacher's header beside either a text or an image comment.
 */
package com.jalvotro.yikutishu.module.homework.myHomeworkDetail.adapter;

import com.jalvotro.yikutishu.libBase.bean.MyHomeworkDetailBean;

public class TeacherCommentBundleData {

    private MyHomeworkDetailBean.DataBean.HomeworkMark homeworkMark;

    private MyHomeworkDetailBean.DataBean.TeacherBean teacherBean;

    /**
     * TeacherCommentHomeworkAdapter reads 0 as a text row and 1 as an image row; any other value
     * binds nothing.
     */
    private int type;

    public MyHomeworkDetailBean.DataBean.HomeworkMark getHomeworkMark() {
        return homeworkMark;
    }

    public void setHomeworkMark(MyHomeworkDetailBean.DataBean.HomeworkMark homeworkMark) {
        this.homeworkMark = homeworkMark;
    }

    public MyHomeworkDetailBean.DataBean.TeacherBean getTeacherBean() {
        return teacherBean;
    }

    public void setTeacherBean(MyHomeworkDetailBean.DataBean.TeacherBean teacherBean) {
        this.teacherBean = teacherBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
