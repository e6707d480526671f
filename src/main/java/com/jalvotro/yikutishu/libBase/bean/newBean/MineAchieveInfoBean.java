package com.jalvotro.yikutishu.libBase.bean.newBean;

import com.google.gson.annotations.SerializedName;

/**
 * 成就. userValue counts toward metaValue; a medal whose goal is met is accessible, and awarded
 * once its coins have been claimed.
 */
public class MineAchieveInfoBean {

    /** Sent back as "medal" when the reward is claimed. */
    private int id;
    private String image;
    @SerializedName("type_name")
    private String typeName;
    private String title;
    /** 星级 0..3 */
    private int slevel;
    /** 等级; grade 4 at slevel 3 is the highest achievement */
    private int grade;
    @SerializedName("user_value")
    private int userValue;
    @SerializedName("meta_value")
    private int metaValue;
    /** 可领取 */
    private boolean accessible;
    /** 已领取 */
    private boolean awarded;
    /** 奖励绿叶 */
    private int coins;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public int getSlevel() {
        return slevel;
    }

    public int getGrade() {
        return grade;
    }

    public int getUserValue() {
        return userValue;
    }

    public int getMetaValue() {
        return metaValue;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public boolean isAwarded() {
        return awarded;
    }

    public int getCoins() {
        return coins;
    }
}
