/*
 * Describes one course a user is learning, with its category, language, display images and
 * progress counts. @SerializedName maps the snake-case JSON keys onto camel-case fields, while id,
 * title, targets and passed use their own names as keys. It does not implement Serializable, so it
 * cannot be put in a Bundle as a Serializable extra.
 */
package com.jalvotro.yikutishu.libBase.bean;

import com.google.gson.annotations.SerializedName;

public class UserAllLearningCourseBean {

    private int id;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("lang_id")
    private int langId;
    private String title;
    @SerializedName("menu_image")
    private String menuImageUrl;
    @SerializedName("icon")
    private String iconUrl;
    /**
     * The key slevel maps to sLevel, whose accessors are getSLevel and setSLevel; Gson uses the
     * field, so the accessor spelling does not affect parsing.
     */
    @SerializedName("slevel")
    private int sLevel;
    private int targets;
    /**
     * Kept as the raw string from the response; no date parsing happens here.
     */
    @SerializedName("last_date")
    private String lastDate;
    @SerializedName("continuation_days")
    private int continuationDays;
    private int passed;
    @SerializedName("total_targeted")
    private int totalTargeted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenuImageUrl() {
        return menuImageUrl;
    }

    public void setMenuImageUrl(String menuImageUrl) {
        this.menuImageUrl = menuImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSLevel() {
        return sLevel;
    }

    public void setSLevel(int sLevel) {
        this.sLevel = sLevel;
    }

    public int getTargets() {
        return targets;
    }

    public void setTargets(int targets) {
        this.targets = targets;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public int getContinuationDays() {
        return continuationDays;
    }

    public void setContinuationDays(int continuationDays) {
        this.continuationDays = continuationDays;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public int getTotalTargeted() {
        return totalTargeted;
    }

    public void setTotalTargeted(int totalTargeted) {
        this.totalTargeted = totalTargeted;
    }
}
