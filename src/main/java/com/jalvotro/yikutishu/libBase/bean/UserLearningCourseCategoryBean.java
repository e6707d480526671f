package com.jalvotro.yikutishu.libBase.bean;

/**
 * The course category the user is learning. Built by the app from the chosen course and kept as
 * JSON in local storage by MasterUser, never read from a reply.
 */
public class UserLearningCourseCategoryBean {

    private int id;
    private int categoryId;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
