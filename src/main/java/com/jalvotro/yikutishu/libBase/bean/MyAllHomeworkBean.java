/*
 * Gson model of every homework the user has submitted. Each entry has the same layout as a
 * HomeworkRecordBean entry, but Java-style field names are mapped through @SerializedName, so icon
 * is read into cateIconUrl.
 */
package com.jalvotro.yikutishu.libBase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的全部作业. Each entry has the same keys as a HomeworkRecordBean entry.
 */
public class MyAllHomeworkBean {

    private int status;
    /**
     * The JSON "data" array lands in homeworkList; the field can be renamed only while this
     * annotation stays.
     */
    @SerializedName("data")
    private List<HomeworkBean> homeworkList;

    public int getStatus() {
        return status;
    }

    public List<HomeworkBean> getHomeworkList() {
        return homeworkList;
    }

    public static class HomeworkBean {

        /** 作业 id */
        private int id;
        @SerializedName("section_id")
        private int sectionId;
        /**
         * Same key as the icon field of HomeworkRecordBean.
         */
        @SerializedName("icon")
        private String cateIconUrl;
        @SerializedName("cate_title")
        private String cateTitle;
        @SerializedName("unit_name")
        private String unitName;
        @SerializedName("unit_title")
        private String unitTitle;
        @SerializedName("section_title")
        private String sectionTitle;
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

        public String getCateIconUrl() {
            return cateIconUrl;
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
