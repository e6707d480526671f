/*
 * Holds the response returned when an exam ends: a status code, a message and a nested DataBean
 * with the results. Gson fills the fields from JSON, where keys match the Java field names except
 * where @SerializedName gives another, and a missing key leaves the default of 0, false or null.
 * All three classes implement Serializable so a whole response can go into an Intent or Bundle,
 * which requires every nested non-transient field type to be serializable as well.
 */
package com.jalvotro.yikutishu.libBase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 考试结束的返回值
 *
 */

public class ExamEndBean implements Serializable {
    private int status;
    private String message;
    /**
     * Null when the response has no data object, so check it before reading any result.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Exam outcome; the int counters stay 0 and the flags false when their keys are absent.
     */
    public static class DataBean implements Serializable {

        private boolean ended;
        private boolean isexercise;
        private int total;
        private int finished;
        private int chances;
        private boolean pass;
        private boolean isleaguer;
        private int passed;
        private int slevel;

        /** 升级的详细信息 */
        @SerializedName("log")
        private LevelLog levelReward;

        /** 奖励的等级 */
        @SerializedName("leveld")
        private int userGetLevel;

        /**
         * Returns the object read from the "log" key, or null when that key is missing from the
         * response.
         */
        public LevelLog getLevelReward() {
            return levelReward;
        }

        public void setLevelReward( LevelLog levelReward ) {
            this.levelReward = levelReward;
        }

        /**
         * Returns the value of the "leveld" key, 0 when the key is absent.
         */
        public int getUserGetLevel() {
            return userGetLevel;
        }

        public void setUserGetLevel(int userGetLevel) {
            this.userGetLevel = userGetLevel;
        }

        public boolean isEnded() {
            return ended;
        }

        public void setEnded(boolean ended) {
            this.ended = ended;
        }

        /**
         * The doubled prefix comes from adding "is" to the boolean field isexercise; Gson reads
         * fields directly, so renaming accessors does not change the JSON mapping.
         */
        public boolean isIsexercise() {
            return isexercise;
        }

        public void setIsexercise(boolean isexercise) {
            this.isexercise = isexercise;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFinished() {
            return finished;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }

        public int getChances() {
            return chances;
        }

        public void setChances(int chances) {
            this.chances = chances;
        }

        public boolean isPass() {
            return pass;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }

        public boolean isIsleaguer() {
            return isleaguer;
        }

        public void setIsleaguer(boolean isleaguer) {
            this.isleaguer = isleaguer;
        }

        public int getPassed() {
            return passed;
        }

        public void setPassed(int passed) {
            this.passed = passed;
        }

        public int getSlevel() {
            return slevel;
        }

        public void setSlevel(int slevel) {
            this.slevel = slevel;
        }


        //  升级部分 单分出一个 Level log
        public static class LevelLog implements Serializable {

            /**
             * The keys from_level and cur_level map onto these camel-case fields; each stays 0 if
             * its key is missing.
             */
            @SerializedName("from_level")
            private int fromLevel;
            @SerializedName("cur_level")
            private int currentLevel;

            public int getFromLevel() {
                return fromLevel;
            }

            public void setFromLevel( int fromLevel ) {
                this.fromLevel = fromLevel;
            }

            public int getCurrentLevel() {
                return currentLevel;
            }

            public void setCurrentLevel( int currentLevel ) {
                this.currentLevel = currentLevel;
            }
        }
    }


}
