/*
 * Gathers navigation entry points. Most methods build an ARouter postcard for a fixed route path,
 * attach the screen's arguments as extras under fixed keys, and call navigation(). A few start
 * Intents directly through a Context instead. The receiving screen must read each extra under the
 * same key and type, so a key renamed here has to be renamed on the receiving side as well. The
 * methods keep no state, and each call stands on its own.
 */
package com.jalvotro.yikutishu.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.module.youZanShop.activity.YouZanShopActivity
import com.laigukf.sdk.util.LGIntentBuilder

/**
 * 路由工具类
 */

object RouterUtils {

    @JvmStatic
    fun toMyCourseList(){
        ARouter.getInstance().build("/activity/myCourseList")
            .navigation()
    }

    @JvmStatic
    fun toChooseCategory(enterType: Int){
        // The entry type travels under "ENTER_PAINT_TYPE_ACTIVITY_TAG". The no-argument overload
        // below leaves it out, so the target then reads its own default.
        ARouter.getInstance().build("/activity/chooseCategory")
            .withInt("ENTER_PAINT_TYPE_ACTIVITY_TAG", enterType)
            .navigation()
    }

    @JvmStatic
    fun toChooseCategory(){
        ARouter.getInstance().build("/activity/chooseCategory")
            .navigation()
    }

    @JvmStatic
    fun toLoginByNewTask(){
        // NEW_TASK together with CLEAR_TASK finishes every activity in the existing task before
        // login starts, so Back cannot return to the earlier screens.
        ARouter.getInstance().build("/activity/login")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    @JvmStatic
    fun toLogin(){
        ARouter.getInstance().build("/activity/login")
            .navigation()
    }

    @JvmStatic
    fun toLogin(action: Int){
        // The action code goes under the key "action" for the login screen to read.
        ARouter.getInstance().build("/activity/login")
            .withInt("action", action)
            .navigation()
    }

    @JvmStatic
    fun toYouZanShop(ctx: Context) {
        // This screen is started by class through the given Context rather than through an ARouter
        // path.
        ctx.startActivity(Intent(ctx, YouZanShopActivity::class.java))
    }

    @JvmStatic
    fun toUserProtocol(ctx: Context) {
        // The agreement page opens in the in-app common web view, through toAppWebView, with a
        // fixed title rather than in a browser.
        toAppWebView("https://cdn1.study-app.example/protocol/user.html", "用户协议")
    }

    @JvmStatic
    fun toSerectProtocol() {
        toAppWebView("https://cdn.study-app.example/prococol/privacy1.html", "隐私条款")
    }


    @JvmStatic
    fun toEkuAccountLogin() {
        ARouter.getInstance().build("/activity/loginByEkuAccount").navigation()
    }

    @JvmStatic
    fun toRobotCustomService(text:String?) {
        // A null text is still put under the shared key, so the receiving screen must allow a
        // missing value.
        ARouter.getInstance().build("/activity/robotCustomService")
            .withString(ARouterKeys.RobotServiceInitContent,text).navigation()
    }

    @JvmStatic
    fun toCustomerService(context: Context?,preMsg: String?){
        // A null context makes the call return without opening anything.
        if(context==null) return
        val builder = LGIntentBuilder(context)
        // Only a non-empty message is pre-filled into the chat. A null or empty preMsg opens the
        // chat with nothing queued. The null check also lets preMsg be used as a non-null String.
        if(preMsg!=null && !TextUtils.isEmpty(preMsg)){
            builder.setPreSendTextMessage(preMsg)
        }
        context.startActivity(builder.build())
    }

    @JvmStatic
    fun toRegister(fromType: String) {
        // The caller's origin tag goes under "from" on the register route, which is nested under
        // the login path.
        ARouter.getInstance().build("/activity/login/register").withString("from", fromType).navigation()
    }

    @JvmStatic
    fun toEkuAppIntroduce() {
        ARouter.getInstance().build("/activity/ekuAppIntroduce").navigation()
    }


    @JvmStatic
    fun toSystemBrowser(ctx: Context, url: String?) {
        val intent = Intent()
        // The raw string equals Intent.ACTION_VIEW. startActivity throws ActivityNotFoundException
        // when no installed app handles the parsed URI.
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        ctx.startActivity(intent)
    }

    @JvmStatic
    fun toSubCourseHomework(subCourseId: Int) {
        // The sub-course id is the only extra this homework list receives.
        ARouter.getInstance().build("/activity/SubCourseHomework").withInt("subCourseId", subCourseId).navigation()
    }

    @JvmStatic
    fun toMyAllHomework() {
        ARouter.getInstance().build("/activity/MyAllHomework").navigation()
    }


    @JvmStatic
    fun toHomeworkRecord(sectionId: Int) {
        // The record list is keyed by section id under "sectionId".
        ARouter.getInstance().build("/activity/HomeworkRecordList")
                .withInt("sectionId", sectionId).navigation()
    }


    @JvmStatic
    fun toMyHomeworkDetail(sectionId: Int, homeworkId: Int) {
        // The parameters are taken as sectionId first, then homeworkId. Each is stored under its
        // own key, so the order of the withInt calls does not matter.
        ARouter.getInstance().build("/activity/MyHomeworkDetail")
                .withInt("homeworkId", homeworkId)
                .withInt("sectionId", sectionId)
                .navigation()
    }

    @JvmStatic
    fun toMainPage(){
        ARouter.getInstance().build("/activity/MainPageActivity").navigation()
    }

    @JvmStatic
    fun toMainPageByNewTask(){
        // Clearing the task makes the main page the only activity left, just as toLoginByNewTask
        // does for login.
        ARouter.getInstance().build("/activity/MainPageActivity")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    @JvmStatic
    fun toExam(sectionId: Int, title: String, chapterTitle: String, courseTitle: String, coursePassedTimes: Int, isFromFirstChapter: Boolean, level1Score: Int, level2Score: Int, totalQuestionCount: Int) {
        // This overload sends no "sectionIndex", so the exam screen falls back to its own default
        // for that extra. Both scores and the question count go as separate ints.
        ARouter.getInstance().build("/activity/exam").withInt("sectionId", sectionId)
                .withInt("coursePassedTimes", coursePassedTimes).withString("title", title)
                .withString("chapterTitle", chapterTitle).withString("courseTitle", courseTitle)
                .withBoolean("isFromFirstChapter", isFromFirstChapter).withInt("level1Score", level1Score)
                .withInt("level2Score", level2Score).withInt("totalQuestionCount", totalQuestionCount)
                .navigation()
    }
    @JvmStatic
    fun toExam(sectionId: Int, title: String, chapterTitle: String, courseTitle: String, coursePassedTimes: Int, isFromFirstChapter: Boolean, level1Score: Int, level2Score: Int, totalQuestionCount: Int,sectionIndex:Int) {
        // This overload sends the same extras as the one above plus "sectionIndex".
        ARouter.getInstance().build("/activity/exam").withInt("sectionId", sectionId)
            .withInt("coursePassedTimes", coursePassedTimes).withString("title", title)
            .withString("chapterTitle", chapterTitle).withString("courseTitle", courseTitle)
            .withBoolean("isFromFirstChapter", isFromFirstChapter).withInt("level1Score", level1Score)
            .withInt("level2Score", level2Score).withInt("totalQuestionCount", totalQuestionCount)
            .withInt("sectionIndex",sectionIndex)
            .navigation()
    }
    @JvmStatic
    fun toExamFailed(examToken:String?) {
        // The token may be null and is passed through as it is.
        ARouter.getInstance().build("/activity/examFailed")
                .withString("examToken", examToken)
                .navigation()
    }

    @JvmStatic
    fun toExamPass(courseTitle: String?,
                   chapterName: String?,
                   chapterTitle: String?,
                   examEndBean: ExamEndBean?,
                   examToken:String,
                   coursePassedTimes: Int,
                   sectionIndex: Int) {
        // The section index is logged at error level before navigating.
        LogUtil.e("Router","小结索引参数:"+sectionIndex)
        // The index is stored under "courseSectionIndex" here, not "sectionIndex" as in toExam, so
        // the pass screen must read that key. examEndBean is sent as a Serializable extra.
        ARouter.getInstance().build("/activity/examPass")
            .withString("courseTitle", courseTitle)
            .withString("chapterName", chapterName)
            .withString("chapterTitle", chapterTitle)
            .withSerializable("examEndBean", examEndBean)
            .withString("examToken",examToken)
            .withInt("coursePassedTimes", coursePassedTimes)
            .withInt("courseSectionIndex", sectionIndex)
            .navigation()
    }

    @JvmStatic
    fun toRoute(path:String, bundle: Bundle?) {
        // This is the generic entry: any path with a caller-built Bundle, for screens that have no
        // dedicated method here.
        ARouter.getInstance().build(path).with(bundle).navigation()
    }

    @JvmStatic
    fun toSection(chapterId: Int,chapterTitle: String,chapterName:String,isBelongNewbieGuideFirstChapter: Boolean) {
        // The chapter id, both chapter strings and the newbie-guide flag each travel under a key
        // named after the parameter.
        ARouter.getInstance()
            .build("/activity/section")
            .withInt("chapterId",chapterId)
            .withString("chapterTitle", chapterTitle)
            .withString("chapterName", chapterName)
            .withBoolean("isBelongNewbieGuideFirstChapter", isBelongNewbieGuideFirstChapter)
            .navigation()
    }

    @JvmStatic
    fun toAppWebView(url: String?) {
        // This overload gives the web view no title, so the screen decides what to show.
        ARouter.getInstance()
            .build("/activity/commonWebView")
            .withString("url", url).navigation()
    }

    @JvmStatic
    fun toAppWebView(url: String?, title: String?) {
        ARouter.getInstance()
            .build("/activity/commonWebView")
            .withString("url", url)
            .withString("title", title).navigation()
    }

    @JvmStatic
    fun toVipCenter() {
        // The route takes no extras.
        ARouter.getInstance()
            .build("/activity/plusMember")
            .navigation()
    }

    @JvmStatic
    fun toPlayCourseVideo(
        courseId: Int, watchedCompleteNum: Int, categoryId: Int, courseTitle: String?
    , watchedVideoCompleteTipType: Int, watchedVideoCompleteTipString: String?
    ) {
        // Extras are keyed by parameter name, so the positional order of courseId,
        // watchedCompleteNum and categoryId in the signature matters only to callers.
        ARouter.getInstance()
            .build("/activity/PlayCourseVideo")
            .withInt("courseId", courseId)
            .withInt("categoryId", categoryId)
            .withInt("watchedCompleteNum", watchedCompleteNum)
            .withString("courseTitle", courseTitle)
            .withInt("watchedVideoCompleteTipType", watchedVideoCompleteTipType)
            .withString("watchedVideoCompleteTipString", watchedVideoCompleteTipString)
            .navigation()
    }

    @JvmStatic
    fun toShowBigImage(imageUrl:String?){
        // A null image URL is passed through unchanged.
        ARouter.getInstance()
            .build("/activity/showBigImage")
            .withString("imageUrl", imageUrl)
            .navigation()
    }

    @JvmStatic
    fun toAppSetting(){
        ARouter.getInstance()
            .build("/activity/AppSetting")
            .navigation()
    }

    @JvmStatic
    fun toStudyClockIn(){
        ARouter.getInstance()
            .build("/activity/StudySignIn")
            .navigation()
    }

    @JvmStatic
    fun toTask(){
        ARouter.getInstance()
            .build("/activity/task")
            .navigation()
    }

    @JvmStatic
    fun toEmail(){
        ARouter.getInstance()
            .build("/activity/email")
            .navigation()
    }
}
