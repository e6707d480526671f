package com.jalvotro.yikutishu.libBase.bean.newBean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户个人信息. The update call posts the same keys (name, self_declare, gender, birthdate) that
 * come back here.
 */
public class UserDetailInfoBean {

    /** 学号 */
    private String uid;
    private String name;
    private String avatar;
    /** Empty until a phone number is bound. */
    private String phone;
    @SerializedName("self_declare")
    private String selfDeclare;
    /** yyyy-MM-dd */
    @SerializedName("birthdate")
    private String birthDate;
    /** 0 保密, 1 男, 2 女 */
    private int gender;
    /** PLUS 会员 */
    private boolean vip;
    /** True while the first nickname change is still free. */
    @SerializedName("allow_set_name")
    private boolean allowSetName;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Lets the avatar screen update the cached copy without fetching it again.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getSelfDeclare() {
        return selfDeclare;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getGender() {
        return gender;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isAllowSetName() {
        return allowSetName;
    }
}
