/*
 * Registers the app's screen routes for the route group "activity" with the ARouter library. When
 * loadInto runs, it adds one RouteMeta per destination to the supplied atlas map, keyed by route
 * path. Each RouteMeta ties a path to an Activity class. For screens that take arguments, it also
 * carries a map from argument name to the type code used when injecting extras. The class keeps no
 * state, so each call builds fresh RouteMeta objects and parameter maps and overwrites any
 * existing entries with the same keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalvotro.yikutishu.activity.VerificationCodeActivity;
import com.jalvotro.yikutishu.module.aboutApp.AboutAppActivity;
import com.jalvotro.yikutishu.module.appSetting.activity.AppSettingActivity;
import com.jalvotro.yikutishu.module.chooseCourseCategory.ChooseCourseCategoryActivity;
import com.jalvotro.yikutishu.module.customService.CustomServiceRobotActivity;
import com.jalvotro.yikutishu.module.ekuAppIntroduce.EkuAppIntroduceActivity;
import com.jalvotro.yikutishu.module.email.activity.EmailActivity;
import com.jalvotro.yikutishu.module.exam.activity.ExamActivity;
import com.jalvotro.yikutishu.module.examFailed.activity.ExamFailedActivity;
import com.jalvotro.yikutishu.module.examPassActivity.activity.ExamPassNewActivity;
import com.jalvotro.yikutishu.module.forgetPassword.activity.ForgetPassWordActivity;
import com.jalvotro.yikutishu.module.homework.courseHomework.activity.CourseHomeworkActivity;
import com.jalvotro.yikutishu.module.homework.homeworkRecord.activity.HomeworkRecordActivity;
import com.jalvotro.yikutishu.module.homework.myAllHomework.activity.MyAllHomeworkActivity;
import com.jalvotro.yikutishu.module.homework.myHomeworkDetail.activity.MyHomeworkDetailActivity;
import com.jalvotro.yikutishu.module.login.login.activity.LoginActivity;
import com.jalvotro.yikutishu.module.login.loginByEkuAccount.activity.LoginByEkuAccountActivity;
import com.jalvotro.yikutishu.module.login.loginWithSms.activity.LoginSmsActivity;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.mine.setting.notificationSetting.activity.NotificationControlActivity;
import com.jalvotro.yikutishu.module.myCourseList.MyCourseListActivity;
import com.jalvotro.yikutishu.module.playCourseVideo.activity.PlayCourseVideoActivity;
import com.jalvotro.yikutishu.module.plusMember.activity.PlusMemberActivity;
import com.jalvotro.yikutishu.module.register.activity.RegisterNewActivity;
import com.jalvotro.yikutishu.module.section.activity.SectionActivity;
import com.jalvotro.yikutishu.module.showBigImage.activity.ShowBigImageActivity;
import com.jalvotro.yikutishu.module.splash.activity.SplashAdActivity;
import com.jalvotro.yikutishu.module.studyClockIn.activity.StudyClockInActivity;
import com.jalvotro.yikutishu.module.task.activity.TaskActivity;
import com.jalvotro.yikutishu.module.webView.activity.CommonWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing IRouteGroup lets the router fill its table for the whole "activity" group in one
 * call. Every key put here starts with "/activity/", which matches the group name passed to each
 * RouteMeta.
 */
public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes, in order, the route type, target class, path, group, parameter map,
    // priority and extra. The path is the key lower-cased, e.g. "/activity/AppSetting" becomes
    // "/activity/appsetting", while the map key keeps its case. A null parameter map means the
    // route declares no injectable arguments. Every entry here uses priority -1 and extra
    // -2147483648, which is Integer.MIN_VALUE.
    atlas.put("/activity/AppSetting", RouteMeta.build(RouteType.ACTIVITY, AppSettingActivity.class, "/activity/appsetting", "activity", null, -1, -2147483648));
    // Parameter maps use double-brace initialisation: an anonymous HashMap subclass whose instance
    // initialiser puts each argument name with its type code. Because loadInto is an instance
    // method, each such map also holds a reference to this group object. A name keeps the same
    // code across routes, e.g. "sectionId" is 3 here and in MyHomeworkDetail and exam.
    atlas.put("/activity/HomeworkRecordList", RouteMeta.build(RouteType.ACTIVITY, HomeworkRecordActivity.class, "/activity/homeworkrecordlist", "activity", new HashMap<String, Integer>() {{put("sectionId", 3); }}, -1, -2147483648));
    atlas.put("/activity/MainPageActivity", RouteMeta.build(RouteType.ACTIVITY, MainPageActivity.class, "/activity/mainpageactivity", "activity", null, -1, -2147483648));
    atlas.put("/activity/MyAllHomework", RouteMeta.build(RouteType.ACTIVITY, MyAllHomeworkActivity.class, "/activity/myallhomework", "activity", null, -1, -2147483648));
    // Two arguments share one map, and a HashMap keeps no order, so the sequence of put calls does
    // not matter.
    atlas.put("/activity/MyHomeworkDetail", RouteMeta.build(RouteType.ACTIVITY, MyHomeworkDetailActivity.class, "/activity/myhomeworkdetail", "activity", new HashMap<String, Integer>() {{put("homeworkId", 3); put("sectionId", 3); }}, -1, -2147483648));
    // Six arguments here: "courseTitle" and "watchedVideoCompleteTipString" carry code 8, the same
    // code "title", "url" and "imageUrl" use elsewhere, and the other four carry 3.
    atlas.put("/activity/PlayCourseVideo", RouteMeta.build(RouteType.ACTIVITY, PlayCourseVideoActivity.class, "/activity/playcoursevideo", "activity", new HashMap<String, Integer>() {{put("courseTitle", 8); put("watchedVideoCompleteTipType", 3); put("watchedCompleteNum", 3); put("courseId", 3); put("categoryId", 3); put("watchedVideoCompleteTipString", 8); }}, -1, -2147483648));
    atlas.put("/activity/StudySignIn", RouteMeta.build(RouteType.ACTIVITY, StudyClockInActivity.class, "/activity/studysignin", "activity", null, -1, -2147483648));
    atlas.put("/activity/SubCourseHomework", RouteMeta.build(RouteType.ACTIVITY, CourseHomeworkActivity.class, "/activity/subcoursehomework", "activity", new HashMap<String, Integer>() {{put("subCourseId", 3); }}, -1, -2147483648));
    atlas.put("/activity/VerificationCode", RouteMeta.build(RouteType.ACTIVITY, VerificationCodeActivity.class, "/activity/verificationcode", "activity", null, -1, -2147483648));
    atlas.put("/activity/aboutApp", RouteMeta.build(RouteType.ACTIVITY, AboutAppActivity.class, "/activity/aboutapp", "activity", null, -1, -2147483648));
    atlas.put("/activity/chooseCategory", RouteMeta.build(RouteType.ACTIVITY, ChooseCourseCategoryActivity.class, "/activity/choosecategory", "activity", new HashMap<String, Integer>() {{put("ENTER_PAINT_TYPE_ACTIVITY_TAG", 3); }}, -1, -2147483648));
    atlas.put("/activity/commonWebView", RouteMeta.build(RouteType.ACTIVITY, CommonWebViewActivity.class, "/activity/commonwebview", "activity", new HashMap<String, Integer>() {{put("title", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/activity/ekuAppIntroduce", RouteMeta.build(RouteType.ACTIVITY, EkuAppIntroduceActivity.class, "/activity/ekuappintroduce", "activity", null, -1, -2147483648));
    atlas.put("/activity/email", RouteMeta.build(RouteType.ACTIVITY, EmailActivity.class, "/activity/email", "activity", null, -1, -2147483648));
    // This is the largest map, with ten arguments mixing codes 0, 3 and 8. "isFromFirstChapter"
    // uses code 0, which appears only here and for "isBelongNewbieGuideFirstChapter" on the
    // section route.
    atlas.put("/activity/exam", RouteMeta.build(RouteType.ACTIVITY, ExamActivity.class, "/activity/exam", "activity", new HashMap<String, Integer>() {{put("courseTitle", 8); put("level1Score", 3); put("sectionIndex", 3); put("isFromFirstChapter", 0); put("coursePassedTimes", 3); put("totalQuestionCount", 3); put("sectionId", 3); put("title", 8); put("chapterTitle", 8); put("level2Score", 3); }}, -1, -2147483648));
    atlas.put("/activity/examFailed", RouteMeta.build(RouteType.ACTIVITY, ExamFailedActivity.class, "/activity/examfailed", "activity", new HashMap<String, Integer>() {{put("examToken", 8); }}, -1, -2147483648));
    // "examEndBean" is the only argument in this group with code 9, and "examToken" uses 8 here
    // just as on the examFailed route.
    atlas.put("/activity/examPass", RouteMeta.build(RouteType.ACTIVITY, ExamPassNewActivity.class, "/activity/exampass", "activity", new HashMap<String, Integer>() {{put("courseTitle", 8); put("coursePassedTimes", 3); put("examEndBean", 9); put("examToken", 8); put("chapterName", 8); put("chapterTitle", 8); }}, -1, -2147483648));
    atlas.put("/activity/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/activity/login", "activity", null, -1, -2147483648));
    // A path with more than one segment after the group still belongs to group "activity", so
    // login, forgetPassword, register and sms all load through this one call.
    atlas.put("/activity/login/forgetPassword", RouteMeta.build(RouteType.ACTIVITY, ForgetPassWordActivity.class, "/activity/login/forgetpassword", "activity", null, -1, -2147483648));
    atlas.put("/activity/login/register", RouteMeta.build(RouteType.ACTIVITY, RegisterNewActivity.class, "/activity/login/register", "activity", new HashMap<String, Integer>() {{put("from", 8); }}, -1, -2147483648));
    atlas.put("/activity/login/sms", RouteMeta.build(RouteType.ACTIVITY, LoginSmsActivity.class, "/activity/login/sms", "activity", null, -1, -2147483648));
    atlas.put("/activity/loginByEkuAccount", RouteMeta.build(RouteType.ACTIVITY, LoginByEkuAccountActivity.class, "/activity/loginbyekuaccount", "activity", null, -1, -2147483648));
    atlas.put("/activity/myCourseList", RouteMeta.build(RouteType.ACTIVITY, MyCourseListActivity.class, "/activity/mycourselist", "activity", null, -1, -2147483648));
    atlas.put("/activity/plusMember", RouteMeta.build(RouteType.ACTIVITY, PlusMemberActivity.class, "/activity/plusmember", "activity", null, -1, -2147483648));
    atlas.put("/activity/robotCustomService", RouteMeta.build(RouteType.ACTIVITY, CustomServiceRobotActivity.class, "/activity/robotcustomservice", "activity", new HashMap<String, Integer>() {{put("robotServiceIntiContent", 8); }}, -1, -2147483648));
    atlas.put("/activity/section", RouteMeta.build(RouteType.ACTIVITY, SectionActivity.class, "/activity/section", "activity", new HashMap<String, Integer>() {{put("isBelongNewbieGuideFirstChapter", 0); put("chapterId", 3); put("chapterName", 8); put("chapterTitle", 8); }}, -1, -2147483648));
    atlas.put("/activity/setting/notificationControl", RouteMeta.build(RouteType.ACTIVITY, NotificationControlActivity.class, "/activity/setting/notificationcontrol", "activity", null, -1, -2147483648));
    atlas.put("/activity/showBigImage", RouteMeta.build(RouteType.ACTIVITY, ShowBigImageActivity.class, "/activity/showbigimage", "activity", new HashMap<String, Integer>() {{put("imageUrl", 8); }}, -1, -2147483648));
    // When a key is already all lower case, as here and in "/activity/email", the path is
    // identical to the key.
    atlas.put("/activity/splash_ad", RouteMeta.build(RouteType.ACTIVITY, SplashAdActivity.class, "/activity/splash_ad", "activity", null, -1, -2147483648));
    // If a key were repeated, Map.put would keep only the later RouteMeta; every key in this
    // method is distinct.
    atlas.put("/activity/task", RouteMeta.build(RouteType.ACTIVITY, TaskActivity.class, "/activity/task", "activity", null, -1, -2147483648));
  }
}
