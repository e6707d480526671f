package com.jalvotro.yikutishu.libBase.bean;

/**
 * Reply to starting a section's exam; data carries the exam_token every later exam request sends.
 */
public class SectionBean {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String exam_token;

        public String getExam_token() {
            return exam_token;
        }
    }
}
