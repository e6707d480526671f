/*
 * Declares the Retrofit contract for the app's backend: each abstract method maps to one HTTP
 * call, and Retrofit turns it into an Observable that emits the parsed response when subscribed.
 * HttpRequest builds the implementations, so the converter chosen there decides how a body becomes
 * each return type: Gson for the typed beans and scalars for the raw String methods. Relative
 * paths resolve against the base URL set in HttpRequest, and every call passes through the shared
 * OkHttp client, which adds headers and runs the common-parameter and token interceptors.
 * Responses come in several envelopes (ResponseBean, NewResponseBean, BaseBean or a bare bean), so
 * each caller must unwrap according to the declared type.
 */
package com.jalvotro.yikutishu.libBase.network;

import com.jalvotro.yikutishu.libBase.PromotionEventBean;
import com.jalvotro.yikutishu.libBase.bean.AnnouncementBean;
import com.jalvotro.yikutishu.libBase.bean.BaseBean;
import com.jalvotro.yikutishu.libBase.bean.ChooseCategoryBean;
import com.jalvotro.yikutishu.libBase.bean.ClockInCalendarBean;
import com.jalvotro.yikutishu.libBase.bean.DutyBean;
import com.jalvotro.yikutishu.libBase.bean.EkuAppDownloadInfo;
import com.jalvotro.yikutishu.libBase.bean.EkuAppIntroBean;
import com.jalvotro.yikutishu.libBase.bean.EmailBean;
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean;
import com.jalvotro.yikutishu.libBase.bean.GrowTaskBean;
import com.jalvotro.yikutishu.libBase.bean.HomeworkCheckNoticeBean;
import com.jalvotro.yikutishu.libBase.bean.HomeworkRecordBean;
import com.jalvotro.yikutishu.libBase.bean.LoginByEkuAccountResultBean;
import com.jalvotro.yikutishu.libBase.bean.LoginByEkuAccountVerifyCodeBean;
import com.jalvotro.yikutishu.libBase.bean.MemberBean;
import com.jalvotro.yikutishu.libBase.bean.MonthClockInInfoBean;
import com.jalvotro.yikutishu.libBase.bean.MyAllHomeworkBean;
import com.jalvotro.yikutishu.libBase.bean.MyCourseListBean;
import com.jalvotro.yikutishu.libBase.bean.MyHomeworkDetailBean;
import com.jalvotro.yikutishu.libBase.bean.NewResponseBean;
import com.jalvotro.yikutishu.libBase.bean.NoticeBean;
import com.jalvotro.yikutishu.libBase.bean.PayPropBean;
import com.jalvotro.yikutishu.libBase.bean.QuestionBean;
import com.jalvotro.yikutishu.libBase.bean.ReportVideoWatchDurationResultBean;
import com.jalvotro.yikutishu.libBase.bean.SampleBean;
import com.jalvotro.yikutishu.libBase.bean.SectionAdvBean;
import com.jalvotro.yikutishu.libBase.bean.SectionBean;
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean;
import com.jalvotro.yikutishu.libBase.bean.StaminaBean;
import com.jalvotro.yikutishu.libBase.bean.StudyClockInMonthRewardDetailBean;
import com.jalvotro.yikutishu.libBase.bean.StudyCourseBean;
import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean;
import com.jalvotro.yikutishu.libBase.bean.TargetBean;
import com.jalvotro.yikutishu.libBase.bean.TodayClockInInfoBean;
import com.jalvotro.yikutishu.libBase.bean.UpLoadPhotoBean;
import com.jalvotro.yikutishu.libBase.bean.UserAllLearningCourseBean;
import com.jalvotro.yikutishu.libBase.bean.VideoDetailBean;
import com.jalvotro.yikutishu.libBase.bean.VideoPlayerEndBean;
import com.jalvotro.yikutishu.libBase.bean.WeeklyTaskBean;
import com.jalvotro.yikutishu.libBase.bean.YouzanShopLoginResultBean;
import com.jalvotro.yikutishu.libBase.bean.YouzanShopLogoutResultBean;
import com.jalvotro.yikutishu.libBase.bean.base.ResponseBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.CardPropBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.CheckAccountRegisterBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.FloatImageBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.LeafPropBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.LoginResultBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.MineAchieveInfoBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.SectionInfoBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.SplashConfigBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.SubCourseBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit checks each method's annotations when that method is first called, not at compile time,
 * so a method with a missing or conflicting HTTP or parameter annotation only fails once it is
 * invoked.
 */
public interface ApiService {

    @GET
    Observable<String> commonGetRequest(@Url String url);

    /**
     * Each map entry becomes a query parameter with the value's toString. Retrofit rejects a null
     * map, key or value with an IllegalArgumentException, so callers with nothing to add should
     * use the one-argument overload above.
     */
    @GET
    Observable<String> commonGetRequest(@Url String url, @QueryMap Map<String, Object> data);

    /**
     * The map is sent as an application/x-www-form-urlencoded body to any URL. Values go through
     * toString, so an object value is sent in its string form rather than as nested fields.
     */
    @FormUrlEncoded
    @POST
    Observable<String> commonPostRequest(@Url String url, @FieldMap Map<String, Object> param);

    /*登录注册相关*/
    @GET("api/channels/{channelName}")
    Observable<EkuAppDownloadInfo> ekuAppDownloadInfo(@Path("channelName") String channelName);

    /**
     * Returns a bare LoginByEkuAccountResultBean, not wrapped in ResponseBean like the other login
     * calls below, so its status must be read from that bean itself.
     */
    @FormUrlEncoded
    @POST("api/auth/elogin")
    Observable<LoginByEkuAccountResultBean> loginByEkuAccount(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/ecode")
    Observable<LoginByEkuAccountVerifyCodeBean> loginByEkuAccountRequestVerifyCode(@Field("phone") String phone,
                                                                                   @Field("nc") int nc);

    @GET("api/auth/info")
    Observable<ResponseBean<UserDetailInfoBean>> requestUserInfo(@Query("token") String token);

    /**
     * Same GET as requestUserInfo, but the caller picks every query parameter; a null value in the
     * map is rejected by Retrofit rather than skipped.
     */
    @GET("api/auth/info")
    Observable<ResponseBean<UserDetailInfoBean>> requestUserDetailInfo(@QueryMap HashMap<String, String> params);

    /**
     * Same path as the two reads above; only the HTTP method and the form body separate this
     * update from a read, and it is parsed into the same ResponseBean<UserDetailInfoBean>.
     */
    @FormUrlEncoded
    @POST("api/auth/info")
    Observable<ResponseBean<UserDetailInfoBean>> requestUpdateUserDetailInfo(@FieldMap HashMap<String, String> params);

    /**
     * This and the phone-number, SMS, temporary and third-party variants below all parse into
     * ResponseBean<LoginResultBean>, so one result handler can serve every login route; only the
     * path and the caller's params differ.
     */
    @FormUrlEncoded
    @POST("api/auth/login")
    Observable<ResponseBean<LoginResultBean>> requestLoginWithPhoneNum(@FieldMap HashMap<String, String> params);

    /**
     * Differs from requestLoginVerifySmsCode below by the path prefix (auth vs verify) and by the
     * payload it parses, so the two are easy to swap by mistake.
     */
    @FormUrlEncoded
    @POST("api/auth/vlogin")
    Observable<ResponseBean<LoginResultBean>> requestLoginWithSms(@FieldMap HashMap<String, String> params);

    /**
     * The payload is parsed as a plain String inside ResponseBean, not as a login result, so no
     * user data is available from this call.
     */
    @FormUrlEncoded
    @POST("api/verify/vlogin")
    Observable<ResponseBean<String>> requestLoginVerifySmsCode(@FieldMap HashMap<String, String> params);

    /**
     * Shares the LoginResultBean payload with the other login calls; only the path and the
     * caller-built params set it apart.
     */
    @FormUrlEncoded
    @POST("api/auth/temp")
    Observable<ResponseBean<LoginResultBean>> requestLoginWithTemp(@FieldMap HashMap<String, String> params);

    /**
     * Same form-body shape as the other logins; the map carries whatever fields the third-party
     * route needs.
     */
    @FormUrlEncoded
    @POST("api/auth/tlogin")
    Observable<ResponseBean<LoginResultBean>> requestLoginWithThirdParty(@FieldMap HashMap<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * segment in the base URL, while paths without a slash append to it; the two only differ when
     * BASE_URL has a path.
     */
    @FormUrlEncoded
    @POST("/api/auth/registered")
    Observable<ResponseBean<CheckAccountRegisterBean>> requestCheckAccountRegisterState(@FieldMap HashMap<String, String> params);

    /**
     * Declared as List<Object>, so Gson fills the list with generic maps, lists, strings or
     * doubles and callers can't rely on a concrete element type. The leading slash resolves from
     * the host root as with the call above.
     */
    @FormUrlEncoded
    @POST("/api/auth/bind")
    Observable<ResponseBean<List<Object>>> requestBindAccount(@FieldMap HashMap<String, String> params);

    /**
     * The avatar goes out as url-encoded form fields, not multipart, so image data must already be
     * a string value inside params.
     */
    @FormUrlEncoded
    @POST("api/portraits")
    Observable<ResponseBean<String>> requestUpdateAvatar(@FieldMap HashMap<String, String> params);

    /**
     * Unlike most maps here it takes HashMap<String, Object>; each value is sent through toString,
     * so an Integer 3 is sent as 3.
     */
    @FormUrlEncoded
    @POST("api/guides")
    Observable<ResponseBean<List<Object>>> uploadNewbieGuideStepStatus(@FieldMap HashMap<String, Object> params);

    /**
     * GET on the same path the POST above writes to; the payload is parsed as a list of Integer.
     */
    @GET("api/guides")
    Observable<ResponseBean<List<Integer>>> requestNewbieGuideStepStatus(@QueryMap HashMap<String, String> params);

    // 单元下的小节列表
    @GET("api/units/{unitId}/sections")
    Observable<ResponseBean<List<SubCourseBean>>> requestSubCourse(@Path("unitId") String unitId, @QueryMap HashMap<String, String> params);

    // 成就列表
    @GET("api/medals")
    Observable<ResponseBean<List<MineAchieveInfoBean>>> requestMineAchieveInfo(@QueryMap HashMap<String, String> params);

    // 领取中成就的奖励
    @FormUrlEncoded
    @POST("api/medals/award")
    Observable<ResponseBean<String>> obtainAchieve(@FieldMap HashMap<String, String> params);

    // 启动页配置
    @GET("api/slide")
    Observable<ResponseBean<SplashConfigBean>> requestSplashConfig(@QueryMap HashMap<String, String> params);

    // 浮窗
    @GET("api/buoy")
    Observable<ResponseBean<FloatImageBean>> requestFloatImageInfo();

    // 常驻小图标列表
    @GET("api/buoys")
    Observable<ResponseBean<List<FloatImageBean>>> requestHolderImageList();



    /**
     * Takes no token or lang, so any user context reaches the server only through the
     * Authorization header and the common parameters that the shared client adds.
     */
    @GET("api/acts")
    Observable<NewResponseBean<PromotionEventBean>> promotionEventInfo();

    /**
     * Like promotionEventInfo, carries no explicit parameters and parses into a NewResponseBean
     * payload.
     */
    @GET("api/notices")
    Observable<NewResponseBean<AnnouncementBean>> announcementInfo();

    /**
     * Both lang and token travel as query parameters; lang is an int and is therefore always
     * present, while a null token is dropped. The result is a NewResponseBean, whereas the reward
     * calls below return only BaseBean.
     */
    @GET("api/arrival/arrived")
    Observable<NewResponseBean<TodayClockInInfoBean>> todayClockInInfo(@Query("lang") int lang,
                                                                       @Query("token") String token);

    /**
     * Returns BaseBean with no typed payload, so a caller that needs the updated clock-in state
     * must request it separately.
     */
    @GET("api/arrival/arrive")
    Observable<BaseBean> getRewardForTodayClockIn(@Query("lang") int lang,
                                                  @Query("token") String token);

    /**
     * Same query shape and BaseBean result as the clock-in reward above; only the path differs.
     */
    @GET("api/arrival/adv")
    Observable<BaseBean> getRewardForWatchingAdv(@Query("lang") int lang,
                                                 @Query("token") String token);


    /**
     * GET on the path that getRewardForWeeklyTask posts to; the payload is a list of
     * WeeklyTaskBean.
     */
    @GET("api/week/tasks")
    Observable<NewResponseBean<List<WeeklyTaskBean>>> weeklyTaskList(@Query("lang") int lang,
                                                                     @Query("token") String token);

    /**
     * Field names come from the annotations, so the Java parameter order (tag, lang, token) has no
     * effect on the form body.
     */
    @FormUrlEncoded
    @POST("api/week/tasks")
    Observable<BaseBean> getRewardForWeeklyTask(@Field("tag") String tag,
                                                @Field("lang") int lang,
                                                @Field("token") String token);

    /**
     * No parameters; the list is wrapped in NewResponseBean, while the purchase call below returns
     * a bare PayPropBean.
     */
    @GET("api/props")
    Observable<NewResponseBean<List<CardPropBean>>> cardPropList();

    /**
     * Form values come from a Map<String, Object> through toString; a null key or value makes
     * Retrofit throw before the request is sent.
     */
    @FormUrlEncoded
    @POST("api/props")
    Observable<PayPropBean> buyCardProp(@FieldMap Map<String, Object> params);


    /**
     * No parameters; parses into a NewResponseBean wrapping a list of LeafPropBean.
     */
    @GET("api/tickets")
    Observable<NewResponseBean<List<LeafPropBean>>> leafPropList();


    /**
     * Sends only the token, with no lang, and returns a bare StaminaBean.
     */
    @GET("api/auth/stamina")
    Observable<StaminaBean> userStaminaInfo(@Query("token") String token);


    /**
     * lang and token go as query parameters; the result is a bare ChooseCategoryBean with no
     * envelope.
     */
    @GET("api/cates-all")
    Observable<ChooseCategoryBean> chooseCategory(@Query("lang") int lang,
                                                  @Query("token") String token);
    /**
     * sectionId is an int substituted into the path, so it needs no escaping; the result is a bare
     * SectionBean.
     */
    @GET("api/sections/{sectionId}/exams")
    Observable<SectionBean> examToken(@Path("sectionId") int sectionId,
                                      @Query("lang") int lang,
                                      @Query("token") String token);

    /**
     * Token-only query; the result is parsed straight into MemberBean.
     */
    @GET("api/auth/leaguer")
    Observable<MemberBean> vipInfo(@Query("token") String token);

    /**
     * Posts the mail id as a form field to a separate delete path, while getEmailReward below
     * posts the same three fields to the plain mails path.
     */
    @FormUrlEncoded
    @POST("api/mails/delete")
    Observable<BaseBean> deleteEmail(@Field("mail") int mail,
                                     @Field("lang") int lang,
                                     @Field("token") String token);

    /**
     * courseId fills the path; only the token is added as a query parameter, with no lang.
     */
    @GET("api/absence/{courseId}")
    Observable<DutyBean> absenceDutyInfo(@Path("courseId") int courseId,
                                         @Query("token") String token);

    /**
     * share_type and cate are ints and always sent; share_item is a String and is left out of the
     * form body when null.
     */
    @FormUrlEncoded
    @POST("api/sharing")
    Observable<NewResponseBean<ShareBasicInfoBean>> shareBasicInfo(@Field("lang") int lang,
                                                                   @Field("token") String token,
                                                                   @Field("share_type") int share_type,
                                                                   @Field("share_item") String share_item,
                                                                   @Field("cate") int cate);

    /**
     * Form-posts the share id with lang and token; only a BaseBean status comes back.
     */
    @FormUrlEncoded
    @POST("api/shared")
    Observable<BaseBean> shareCallback(@Field("share") int share,
                                       @Field("lang") int lang,
                                       @Field("token") String token);

    /**
     * Query-only GET whose result is a bare HomeworkCheckNoticeBean.
     */
    @GET("api/homework-notice")
    Observable<HomeworkCheckNoticeBean> homeworkCheckNotice(@Query("lang") int lang,
                                                            @Query("token") String token);

    /**
     * cateId is an int path segment; lang and token go as query parameters.
     */
    @GET("api/targets/{cateId}")
    Observable<TargetBean> studyTargetInfo(@Path("cateId") int cateId,
                                           @Query("lang") int lang,
                                           @Query("token") String token);


    /**
     * second is sent as a whole number of seconds, so 90 seconds of viewing is posted as
     * second=90; fractions must be rounded by the caller.
     */
    @FormUrlEncoded
    @POST("api/arrival/task")
    Observable<NewResponseBean<ReportVideoWatchDurationResultBean>> reportVideoWatchedDuration(@Field("lang") int lang,
                                                                                               @Field("token") String token,
                                                                                               @Field("second") int second);


    /*********************考试相关接口start********************/
    @GET("api/exams/{examId}/comment")
    Observable<QuestionBean> examAnswerExplainContent(@Path("examId") int examId,
                                                      @Query("lang") int lang,
                                                      @Query("token") String token);


    /**
     * The exam_token form field is also taken by examEnd, submitExamQuestion and
     * examAdvertisementReward, so one value threads through all of those calls.
     */
    @FormUrlEncoded
    @POST("api/exams/sample")
    Observable<SampleBean> examQuestion(@Field("lang") int lang,
                                        @Field("token") String token,
                                        @Field("exam_token") String exam_token);

    /**
     * Mixes a path id with form fields; the free-text oppugn value is percent-encoded inside the
     * form body by OkHttp.
     */
    @FormUrlEncoded
    @POST("api/exams/{examId}/oppugn")
    Observable<BaseBean> examDoubt(@Path("examId") int examId,
                                   @Field("lang") int lang,
                                   @Field("token") String token,
                                   @Field("oppugn") String oppugn);

    /**
     * Posts the same three fields as examQuestion but parses into ExamEndBean.
     */
    @FormUrlEncoded
    @POST("api/exams/ended")
    Observable<ExamEndBean> examEnd(@Field("lang") int lang,
                                    @Field("token") String token,
                                    @Field("exam_token") String exam_token);


    /**
     * Parses into QuestionBean, the same type as the explanation call, so both results can share
     * one parsing path; answer is sent as a single string.
     */
    @FormUrlEncoded
    @POST("api/exams/{examId}/check")
    Observable<QuestionBean> submitExamQuestion(@Path("examId") int examId,
                                                @Field("lang") int lang,
                                                @Field("token") String token,
                                                @Field("exam_token") String exam_token,
                                                @Field("answer") String answer);
    /*********************考试相关接口end********************/

    /*********************重新打卡相关接口start********************/
    @FormUrlEncoded
    @POST("api/arrival/late")
    Observable<BaseBean> reClockIn(@FieldMap Map<String, Object> params);


    /**
     * Query-only GET wrapped in NewResponseBean<MonthClockInInfoBean>.
     */
    @GET("api/arrival/total")
    Observable<NewResponseBean<MonthClockInInfoBean>> monthClockInInfo(@Query("lang") int lang,
                                                                       @Query("token") String token);

    /**
     * Fetches a calendar without a month argument; reclockInCalendar below returns the same
     * ClockInCalendarBean but for a month named in the path.
     */
    @GET("api/arrival/month")
    Observable<NewResponseBean<ClockInCalendarBean>> studyClockInCalendar(@Query("lang") int lang,
                                                                          @Query("token") String token);

    @GET("api/arrival/month/{month}")
    Observable<NewResponseBean<ClockInCalendarBean>> reclockInCalendar(@Path("month") String month,
                                                                       @Query("lang") int lang,
                                                                       @Query("token") String token);

    /**
     * Same query shape as the other clock-in reads; the payload is a list of
     * StudyClockInMonthRewardDetailBean.
     */
    @GET("api/arrival/month/total")
    Observable<NewResponseBean<List<StudyClockInMonthRewardDetailBean>>> studyClockInMonthRewardList(@Query("lang") int lang,
                                                                                                     @Query("token") String token);

    /**
     * Declared with the raw NewResponseBean type, so Gson has no type for the payload and fills it
     * with generic maps, lists or primitives.
     */
    @FormUrlEncoded
    @POST("api/arrival/month-reward")
    Observable<NewResponseBean> getStudyClockMonthReward(@Field("lang") int lang,
                                                         @Field("token") String token,
                                                         @Field("tag") String tag);


    /**
     * The date string fills the path segment; lang and token go as query parameters, and only a
     * BaseBean status comes back.
     */
    @GET("api/arrival/arrive/{date}")
    Observable<BaseBean> getRewardForOtherDayClockIn(@Path("date") String date,
                                                     @Query("lang") int lang,
                                                     @Query("token") String token);

    /**
     * The four notice calls from here on all parse into NewResponseBean<NoticeBean>, so one
     * handler can serve each of them.
     */
    @GET("api/arrival/late-notice")
    Observable<NewResponseBean<NoticeBean>> notice4ReclockInRewardNum(@Query("lang") int lang,
                                                                      @Query("token") String token);


    /**
     * Same NoticeBean envelope as the other notice calls; only the path differs.
     */
    @GET("api/arrival/notice")
    Observable<NewResponseBean<NoticeBean>> notice4NotGetClockInReward(@Query("lang") int lang,
                                                                       @Query("token") String token);
    /**
     * Same NoticeBean envelope, under the week path rather than arrival.
     */
    @GET("api/week/notice")
    Observable<NewResponseBean<NoticeBean>> notice4NotGetWeeklyReward(@Query("lang") int lang,
                                                                      @Query("token") String token);
    /**
     * Same NoticeBean envelope, under the mails path.
     */
    @GET("api/mails/notice")
    Observable<NewResponseBean<NoticeBean>> notice4NewEmail(@Query("lang") int lang,
                                                            @Query("token") String token);

    /**
     * GET on the mails path; getEmailReward below posts to the same path.
     */
    @GET("api/mails")
    Observable<NewResponseBean<List<EmailBean>>> emailList(@Query("lang") int lang,
                                                           @Query("token") String token);

    /**
     * Form-posts lang, token and exam_token, the same fields as examQuestion, and returns only
     * BaseBean.
     */
    @FormUrlEncoded
    @POST("api/exams/adv")
    Observable<BaseBean> examAdvertisementReward(@Field("lang") int lang,
                                                 @Field("token") String token,
                                                 @Field("exam_token") String exam_token);

    /**
     * Same three form fields as deleteEmail but posted to the plain mails path.
     */
    @FormUrlEncoded
    @POST("api/mails")
    Observable<BaseBean> getEmailReward(@Field("mail") int mail,
                                        @Field("lang") int lang,
                                        @Field("token") String token);

    /**
     * Query-only GET parsed straight into MyAllHomeworkBean.
     */
    @GET("api/homework-all")
    Observable<MyAllHomeworkBean> myAllHomework(@Query("lang") int lang,
                                                @Query("token") String token);

    /**
     * id is an int path segment; the result is a bare MyHomeworkDetailBean.
     */
    @GET("api/homeworks/{id}")
    Observable<MyHomeworkDetailBean> myHomeworkDetail(@Path("id") int id,
                                                      @Query("lang") int lang,
                                                      @Query("token") String token);

    /**
     * No parameters; wrapped in NewResponseBean.
     */
    @GET("api/eku-intro")
    Observable<NewResponseBean<EkuAppIntroBean>> ekuAppIntroInfo();

    /**
     * GET on the path getRewardForGrowTask posts to, mirroring the weekly-task pair above.
     */
    @GET("api/once-tasks")
    Observable<NewResponseBean<List<GrowTaskBean>>> growTaskList(@Query("lang") int lang,
                                                                 @Query("token") String token);

    /**
     * Same tag, lang and token form fields as getRewardForWeeklyTask, sent to the once-tasks path
     * instead.
     */
    @FormUrlEncoded
    @POST("api/once-tasks")
    Observable<BaseBean> getRewardForGrowTask(@Field("tag") String tag,
                                              @Field("lang") int lang,
                                              @Field("token") String token);


    /**
     * userLearningCourseList further down hits this same path with the same parameters but parses
     * into NewResponseBean<List<UserAllLearningCourseBean>> instead of a bare MyCourseListBean, so
     * the two results are not interchangeable.
     */
    @GET("api/cates-on")
    Observable<MyCourseListBean> myCourseList(@Query("lang") int lang,
                                              @Query("token") String token);
    /**
     * The chapterId value fills the units segment of the path; it is an int, so no escaping
     * applies.
     */
    @GET("api/units/{chapterId}/advs")
    Observable<NewResponseBean<List<SectionAdvBean>>> sectionAdv(@Path("chapterId") int chapterId,
                                                                 @Query("lang") int lang,
                                                                 @Query("token") String token);

    /**
     * Same URL as requestSubCourse, which takes a String id and a map, but this one parses into
     * NewResponseBean<List<SectionInfoBean>> rather than ResponseBean<List<SubCourseBean>>.
     */
    @GET("api/units/{unitId}/sections")
    Observable<NewResponseBean<List<SectionInfoBean>>> sectionInfoList(@Path("unitId") int unitId,
                                                                       @Query("lang") int lang,
                                                                       @Query("token") String token);


    /**
     * lessonId is an int path segment; the result is a bare VideoDetailBean.
     */
    @GET("api/lessions/{lessonId}")
    Observable<VideoDetailBean> videoDetailInfo(@Path("lessonId") int lessonId,
                                                @Query("lang") int lang,
                                                @Query("token") String token);

    /**
     * videoId is a String here while videoDetailInfo takes an int, so callers convert the id
     * before use; video_token goes as a form field.
     */
    @FormUrlEncoded
    @POST("api/lessions/{videoId}/end")
    Observable<VideoPlayerEndBean> videoPlayEndInfo(@Path("videoId") String videoId,
                                                    @Field("lang") int lang,
                                                    @Field("token") String token,
                                                    @Field("video_token") String video_token);


    /**
     * courseCategoryId is an int path segment; the units list comes back as a bare
     * StudyCourseBean.
     */
    @GET("api/cates/{courseCategoryId}/units")
    Observable<StudyCourseBean> studyCourseList(@Path("courseCategoryId") int courseCategoryId,
                                                @Query("lang") int lang,
                                                @Query("token") String token);

    @Multipart
    @POST("api/sections/{id}/homework-upload")
    Observable<UpLoadPhotoBean> uploadHomeworkImage(
            @Path("id") int subCourseId,
            @PartMap Map<String, Object> params,
            @Part MultipartBody.Part file);

    /**
     * Java picks among the three uploadHomeworkImage overloads by argument types; this one sends
     * fixed lang and token parts beside the file.
     */
    @Multipart
    @POST("api/sections/{id}/homework-upload")
    Observable<UpLoadPhotoBean> uploadHomeworkImage(
            @Path("id") int subCourseId,
            @Part("lang") int lang,
            @Part("token") String token,
            @Part MultipartBody.Part file);

    /**
     * Adds _st, _t and _si parts to the lang and token ones; all three overloads post to the same
     * URL and differ only in which parts go out.
     */
    @Multipart
    @POST("api/sections/{id}/homework-upload")
    Observable<UpLoadPhotoBean> uploadHomeworkImage(
            @Path("id") int subCourseId,
            @Part("lang") int lang,
            @Part("token") String token,
            @Part("_st") String sign,
            @Part("_t") String time,
            @Part("_si") String signInfo,
            @Part MultipartBody.Part file);


    /**
     * sectionId is an int path segment; the result is a bare HomeworkRecordBean.
     */
    @GET("api/sections/{sectionId}/mywork")
    Observable<HomeworkRecordBean> homeworkRecordList(@Path("sectionId") int sectionId,
                                                      @Query("lang") int lang,
                                                      @Query("token") String token);

    /**
     * Same section path prefix as the upload calls; a GET that returns SubCourseHomeworkInfoBean.
     */
    @GET("api/sections/{subCourseId}/homework")
    Observable<SubCourseHomeworkInfoBean> subCourseHomeworkInfo(@Path("subCourseId") int subCourseId,
                                                                @Query("lang") int lang,
                                                                @Query("token") String token);

    /**
     * A token-only GET that returns just a BaseBean status.
     */
    @GET("api/auth/stamina-exchange")
    Observable<BaseBean> exchangeStrength(@Query("token") String token);

    /**
     * Same path and parameters as myCourseList above, parsed into a different envelope and type.
     */
    @GET("api/cates-on")
    Observable<NewResponseBean<List<UserAllLearningCourseBean>>> userLearningCourseList(@Query("lang") int lang,
                                                                                        @Query("token") String token);


    /**
     * Sends only the token and returns a bare YouzanShopLoginResultBean.
     */
    @GET("api/yshop/login")
    Observable<YouzanShopLoginResultBean> youZanShopLogin(@Query("token") String token);

    /**
     * Token-only GET, the logout counterpart of the call above.
     */
    @GET("api/yshop/logout")
    Observable<YouzanShopLogoutResultBean> youZanShopLogout(@Query("token") String token);


}
