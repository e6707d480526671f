/*
 * Gson model of one section's homework records: a status and a list of entries, each with ids,
 * display titles, a submit time and two review flags. Annotated fields read the snake_case JSON
 * keys; the others use their own field names.
 */
package com.jalvotro.yikutishu.libBase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 某一小节的作业记录
 */
public class HomeworkRecordBean {

    private int status;
    /**
     * Gson leaves this null when the reply has no data key, so callers check it before iterating.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** 作业 id */
        private int id;
        /**
         * Ties each record to its section, separately from the homework id.
         */
        @SerializedName("section_id")
        private int sectionId;
        /** 课程分类图标 */
        private String icon;
        @SerializedName("cate_title")
        private String cateTitle;
        @SerializedName("unit_name")
        private String unitName;
        @SerializedName("unit_title")
        private String unitTitle;
        @SerializedName("section_title")
        private String sectionTitle;
        /**
         * Kept as the server's text; nothing here parses it.
         */
        @SerializedName("submit_time")
        private String submitTime;
        /** 老师是否已点评 */
        private boolean marked;
        /** 点评后用户是否已查看 */
        private boolean viewed;

        public int getId() {
            return id;
        }

        public int getSectionId() {
            return sectionId;
        }

        public String getIcon() {
            return icon;
        }

        public String getCateTitle() {
            return cateTitle;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getUnitTitle() {
            return unitTitle;
        }

        public String getSectionTitle() {
            return sectionTitle;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public boolean isMarked() {
            return marked;
        }

        /**
         * Read together with marked: marked and not viewed is a comment the user has yet to see.
         */
        public boolean isViewed() {
            return viewed;
        }
    }
}
