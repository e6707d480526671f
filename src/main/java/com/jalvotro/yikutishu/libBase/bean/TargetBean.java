package com.jalvotro.yikutishu.libBase.bean;

/**
 * 学习目标. The exam and video screens only check the status before moving on.
 */
public class TargetBean {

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

        /**
         * One day of the week in the practice-week row.
         */
        public static class PreTargetedBean {

            /** yyyy-MM-dd */
            private String date;
            /** "1" (Monday) to "7" (Sunday) */
            private String weekday;
            /** 当天是否达成目标 */
            private boolean targeted;

            public String getDate() {
                return date;
            }

            public String getWeekday() {
                return weekday;
            }

            public boolean isTargeted() {
                return targeted;
            }
        }
    }
}
