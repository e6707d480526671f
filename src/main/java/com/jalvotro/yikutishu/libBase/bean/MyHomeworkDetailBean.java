/*
 * Gson model of one submitted homework and the teacher's reply: the submitted items, the marked
 * flag, the marking items and the teacher's profile. Submitted items and marking items share one
 * shape: type 0 makes content text and type 1 makes it an image URL, so display code can branch on
 * type the same way for both lists.
 */
package com.jalvotro.yikutishu.libBase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我提交的作业及老师的点评
 */
public class MyHomeworkDetailBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("submit_time")
        private String submitTime;
        /** What the user submitted: type 0 text, type 1 image URL. */
        @SerializedName("homework_images")
        private List<UserHomeworkImageBean> userHomeworkImageList;
        /** 老师是否已点评 */
        private boolean marked;
        /** 点评内容: type 0 text, type 1 image URL. */
        @SerializedName("homework_marks")
        private List<HomeworkMark> homeworkMarkList;
        /**
         * Null when the reply carries no teacher object.
         */
        private TeacherBean teacher;

        public String getSubmitTime() {
            return submitTime;
        }

        public List<UserHomeworkImageBean> getUserHomeworkImageList() {
            return userHomeworkImageList;
        }

        public boolean isMarked() {
            return marked;
        }

        public List<HomeworkMark> getHomeworkMarkList() {
            return homeworkMarkList;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public static class UserHomeworkImageBean {

            private int type;
            private String content;

            /**
             * 0 means content is text and 1 means it is an image URL; this class does not check
             * for other values.
             */
            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }

        public static class HomeworkMark {

            private int type;
            private String content;

            /**
             * Same meaning as in UserHomeworkImageBean: 0 is text, 1 is an image URL.
             */
            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }

        public static class TeacherBean {

            /**
             * The JSON "name" key is read into teacherName.
             */
            @SerializedName("name")
            private String teacherName;
            /** 老师简介 */
            private String remark;
            private String icon;

            public String getTeacherName() {
                return teacherName;
            }

            public String getRemark() {
                return remark;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
