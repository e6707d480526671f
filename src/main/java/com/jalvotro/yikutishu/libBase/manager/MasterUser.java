/*
 * Holds the signed-in user's state in two tiers. Profile, stamina, membership, absence and
 * learning-target beans and the practice-unlock flag live only in static fields for the life of
 * the process. The token, YYB consent flag and chosen course category persist in the default MMKV
 * store, and the account goes through LocalStorage. Login state is derived only from whether a
 * token is stored. loginOff clears both tiers except the consent flag.
 */
package com.jalvotro.yikutishu.libBase.manager;

import android.text.TextUtils;

import com.jalvotro.yikutishu.libBase.bean.DutyBean;
import com.jalvotro.yikutishu.libBase.bean.MemberBean;
import com.jalvotro.yikutishu.libBase.bean.MyCourseListBean;
import com.jalvotro.yikutishu.libBase.bean.StaminaBean;
import com.jalvotro.yikutishu.libBase.bean.UserLearningCourseCategoryBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean;
import com.jalvotro.yikutishu.libBase.utils.LocalStorage;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

public class MasterUser {
    /*用户是否允许了YYB隐私协议，默认：NO*/
    private static final String USER_ALLOW_YYB_PROTOCOL_TAG = "user_allow_yyb_protocol_tag";
    /**
     * Defaults to false on process start and is reset to false by loginOff.
     */
    private static boolean COURSE_PRACTICE_UNLOCK;
    private static MemberBean CURRENT_USER_MEMBER_BEAN;
    /*用户信息*/
    private static UserDetailInfoBean CURRENT_USER_DETAIL_INFO_BEAN;
    /*用户心情体力成就信息*/
    private static StaminaBean CURRENT_USER_STAMINA_BEAN;
    /*用户当前学习目标信息*/
    private static MyCourseListBean.Data CURRENT_USER_LEARNING_TARGET_BEAN;
    /*用户缺勤信息*/
    private static DutyBean CURRENT_USER_ABSENCE_DUTY_BEAN;

    public static void setCurrentUserDetailInfo(UserDetailInfoBean data) {
        CURRENT_USER_DETAIL_INFO_BEAN = data;
    }

    public static UserDetailInfoBean getCurrentUserDetailInfo() {
        return CURRENT_USER_DETAIL_INFO_BEAN;
    }

    /*用户是否已经选择过课程分类*/
    public static boolean isUserChooseCourseCategory() {
        return MasterUser.getUserLearningCourseCategoryModel() != null;
    }

    /*是否是游客模式*/
    public static boolean isTempUser() {
        // A null or empty account returns false before equals is reached, so a logged-out user is
        // never treated as a guest.
        if (TextUtils.isEmpty(MasterUser.getLoginAccount())) return false;
        return MasterUser.getLoginAccount().equals("TMP_USER_ACCOUNT");
    }

    public static void userAllowYYBProtocol(boolean allow) {
        MMKV.defaultMMKV().encode(USER_ALLOW_YYB_PROTOCOL_TAG, allow);
    }

    public static boolean isUserAllowYYBProtocol() {
        // Reads false when the flag has never been written, so consent must be set explicitly.
        return MMKV.defaultMMKV().decodeBool(USER_ALLOW_YYB_PROTOCOL_TAG, false);
    }

    /**
     * The YYB consent flag is deliberately left untouched, so it survives logout.
     */
    public static void loginOff() {
        // The account becomes null while the token becomes an empty string; isLogined uses
        // isEmpty, so both count as logged out.
        setLoginAccount(null);
        setUserToken("");
        CURRENT_USER_DETAIL_INFO_BEAN = null;
        CURRENT_USER_STAMINA_BEAN = null;
        CURRENT_USER_MEMBER_BEAN = null;
        CURRENT_USER_ABSENCE_DUTY_BEAN = null;
        CURRENT_USER_LEARNING_TARGET_BEAN = null;
        COURSE_PRACTICE_UNLOCK = false;
        clearLearningCourseCategory();
    }

    public static void setLoginAccount(String loginAccount) {
        LocalStorage.setLoginAccount(loginAccount);
    }

    public static String getLoginAccount() {
        return LocalStorage.getLoginAccount();
    }

    public static void saveUserLearningCourseCategoryModel(UserLearningCourseCategoryBean model) {
        // A null model is ignored rather than clearing the stored value; use
        // clearLearningCourseCategory to clear it.
        if (model == null) return;
        Gson gson = new Gson();
        String str = gson.toJson(model);
        // The same key is read by the getter and overwritten by clearLearningCourseCategory, so
        // all three must stay in step.
        MMKV.defaultMMKV().encode("learningCourseCategoryModel", str);
    }

    public static UserLearningCourseCategoryBean getUserLearningCourseCategoryModel() {
        String data = MMKV.defaultMMKV().decodeString("learningCourseCategoryModel");
        LogUtil.e("MasterUser", "加入学习的分类" + data);
        // The empty check covers both a missing key, where decodeString returns null, and the
        // empty string written by clearLearningCourseCategory.
        if (TextUtils.isEmpty(data)) return null;
        Gson gson = new Gson();
        try {
            return gson.fromJson(data, UserLearningCourseCategoryBean.class);
        } catch (Exception e) {
            // Malformed JSON is treated as no category, so isUserChooseCourseCategory then reports
            // false instead of throwing.
            return null;
        }
    }

    public static void clearLearningCourseCategory() {
        // Writes an empty string rather than removing the key; the getter maps it to null.
        MMKV.defaultMMKV().encode("learningCourseCategoryModel", "");
    }

    public static void setCurrentUserStaminaInfo(StaminaBean data) {
        CURRENT_USER_STAMINA_BEAN = data;
    }

    public static StaminaBean getCurrentUserStaminaInfo() {
        return CURRENT_USER_STAMINA_BEAN;
    }

    public static void setCurrentUserVipInfo(MemberBean data) {
        CURRENT_USER_MEMBER_BEAN = data;
    }

    public static MemberBean getCurrentVipInfo() {
        return CURRENT_USER_MEMBER_BEAN;
    }

    public static void setCurrentUserAbsenceDutyInfo(DutyBean absenceDuty) {
        CURRENT_USER_ABSENCE_DUTY_BEAN = absenceDuty;
    }

    public static DutyBean getCurrentUserAbsenceDutyInfo() {
        return CURRENT_USER_ABSENCE_DUTY_BEAN;
    }

    public static void setCurrentUserLearningTargetBean(MyCourseListBean.Data learnInfoData) {
        CURRENT_USER_LEARNING_TARGET_BEAN = learnInfoData;
    }

    /*登录态 token相关*/
    public static boolean isLogined() {
        // Depends only on the stored token, not on the login account, so a guest account holding a
        // token also counts as logged in.
        return !TextUtils.isEmpty(userToken());
    }

    public static void setUserToken(String token) {
        MMKV.defaultMMKV().encode("user_token", token);
    }

    public static String userToken() {
        // The empty-string default means this never returns null for a missing token.
        return MMKV.defaultMMKV().decodeString("user_token", "");
    }

    public static boolean isCoursePracticeUnlock() {
        return COURSE_PRACTICE_UNLOCK;
    }

    public static void setCoursePracticeUnlock(boolean b) {
        COURSE_PRACTICE_UNLOCK = b;
    }
}
