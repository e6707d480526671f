package com.jalvotro.yikutishu.libBase.bean;

/**
 * 缺勤信息 of one course category: absence is true while a missed day can be made up with a card.
 */
public class DutyBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean absence;

        public boolean isAbsence() {
            return absence;
        }
    }
}
