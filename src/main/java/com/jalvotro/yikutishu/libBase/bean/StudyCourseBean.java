/*
 * Holds the reply that lists the units of a course category, read through isSuccess and
 * getStudyCourseList rather than through the raw status and data. Each DataBean carries a unit's
 * display text, image, progress state in rate, and its section counts.
 */
package com.jalvotro.yikutishu.libBase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课程分类下的单元列表
 */
public class StudyCourseBean {

    private int status;
    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    /**
     * Only status 200 counts as success; data can still be null when the reply has no data key.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    public List<DataBean> getStudyCourseList() {
        return data;
    }

    public static class DataBean {

        private int id;
        /** e.g. "第一单元" */
        private String name;
        private String title;
        /** 0 locked, 3 completed, any other value in progress */
        private int rate;
        private String unit_image;
        /**
         * The annotation maps the JSON key section_count onto the camel-case field; without it the
         * count would stay 0.
         */
        @SerializedName("section_count")
        private int sectionCount;
        /**
         * Mapped from section_passed in the same way, and also 0 when the key is missing.
         */
        @SerializedName("section_passed")
        private int sectionPassed;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public int getRate() {
            return rate;
        }

        public String getUnit_image() {
            return unit_image;
        }

        public int getSectionCount() {
            return sectionCount;
        }

        public int getSectionPassed() {
            return sectionPassed;
        }
    }
}
