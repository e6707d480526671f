/*
 * Response wrapper with status, message and a DataBean holding the user's stamina, currencies and
 * progress totals. getUserStamina and getUserCoin read straight through data as shortcuts for two
 * of those values. Both classes are Serializable, so the whole response can be passed in an Intent
 * or Bundle.
 */
package com.jalvotro.yikutishu.libBase.bean;

import java.io.Serializable;

public class StaminaBean implements Serializable {

    private int status;
    private String message;
    /**
     * Null when no data object was supplied; the shortcut getters below depend on it.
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
     * Throws NullPointerException when data is null, so call it only on a response that carries
     * data.
     */
    public int getUserStamina() {
        return data.stamina;
    }

    /**
     * Same as getData().getCoin() but with no null guard, so it also throws when data is null.
     */
    public int getUserCoin() {
        return data.coin;
    }

    /**
     * Plain int fields, each 0 until set; accessor names keep the underscores of the field names.
     */
    public static class DataBean implements Serializable {

        // 体力数值
        private int stamina;
        private int stamina_regain;
        private int stamina_threshold;
        public int getStamina_threshold() {
            return stamina_threshold;
        }
        public void setStamina_threshold( int stamina_threshold ) {
            this.stamina_threshold = stamina_threshold;
        }
        public int getStamina() {
            return stamina;
        }

        public void setStamina( int stamina ) {
            this.stamina = stamina;
        }

        public int getStamina_regain() {
            return stamina_regain;
        }

        public void setStamina_regain( int stamina_regain ) {
            this.stamina_regain = stamina_regain;
        }

        // 金币、钻石
        private int coin;
        private int medal;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getMedal() {
            return medal;
        }

        public void setMedal(int medal) {
            this.medal = medal;
        }

        /**
         * 各种集合
         */
        private int section_passed_sum;
        private int category_continuation_max;
        private int category_targeted_sum;
        private int category_slevel_sum;
        private int exercise_passed_sum;
        private int noerror_passed_sum;
        private int current;

        public int getSection_passed_sum() {
            return section_passed_sum;
        }

        public void setSection_passed_sum(int section_passed_sum) {
            this.section_passed_sum = section_passed_sum;
        }

        public int getCategory_continuation_max() {
            return category_continuation_max;
        }

        public void setCategory_continuation_max(int category_continuation_max) {
            this.category_continuation_max = category_continuation_max;
        }

        public int getCategory_targeted_sum() {
            return category_targeted_sum;
        }

        public void setCategory_targeted_sum(int category_targeted_sum) {
            this.category_targeted_sum = category_targeted_sum;
        }

        public int getCategory_slevel_sum() {
            return category_slevel_sum;
        }

        public void setCategory_slevel_sum(int category_slevel_sum) {
            this.category_slevel_sum = category_slevel_sum;
        }

        public int getExercise_passed_sum() {
            return exercise_passed_sum;
        }

        public void setExercise_passed_sum(int exercise_passed_sum) {
            this.exercise_passed_sum = exercise_passed_sum;
        }

        public int getNoerror_passed_sum() {
            return noerror_passed_sum;
        }

        public void setNoerror_passed_sum(int noerror_passed_sum) {
            this.noerror_passed_sum = noerror_passed_sum;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }
    }



}
