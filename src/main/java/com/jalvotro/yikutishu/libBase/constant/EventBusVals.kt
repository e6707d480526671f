/*
 * Integer codes that name event-bus messages, grouped by screen only through comments; the object
 * holds no state and no logic. The one rule it keeps is that every name maps to a distinct value,
 * because two names sharing a number could not be told apart by code that compares them. Values
 * are written partly in decimal and partly in hex, so convert before checking a new one against
 * the rest: for example, 0x50001 is 327681.
 */
package com.jalvotro.yikutishu.libBase.constant

/**
 * Every member is a const val, so the number is inlined into each use site at compile time, and a
 * changed value reaches only code that is recompiled.
 */
object EventBusVals {

    /**
     * The small codes 11 to 19 are scattered through the object, with 13 and 15 further down, so
     * look past this block before picking a free number.
     */
    const val EVENT_BUS_START_PRACTICE = 11

    const val EVENT_BUS_VIDEO_FIRST = 12

    const val EVENT_BUS_START_PRACTICE_NO_END = 14
    //注册付款成功后 关闭当前页面
    const val EVENT_BUS_BIND = 109122
    ///电子商务
    const val EVENT_BUS_PAY = 13
    const val EVENT_BUS_PROP = 7
    const val EVENT_BUS_SETTING_PERSONAL = 6
    const val EVENT_BUS_MESSAGE = 5

    const val EVENT_BUS_IMAGE_HEAD = 112

    const val EVENT_BUS_START_PRACTICE_TEST = 16

    const val EVENT_BUS_VIDEO_FIRST_END = 17

    const val EVENT_BUS_STAR_TEST = 18
    //成就完成
    const val EVENT_BUS_ACHIEVE_GOALS = 19

    const val EVENT_BUS_ACHIEVE_GOALS_CHAPTER = 109

    //卡包
    const val EVENT_BUS_PAY_CARD = 15
    //勋章
    const val EVENT_BUS_MEDAL =110

    const val EVENT_BUS_TEST_FAILED =33

   //微信支付
    const val EVENT_BUS_WX_PAY =111

    /**
     * 111212 only shares its leading digits with 111 (EVENT_BUS_WX_PAY); the two are distinct
     * values.
     */
    const val EVENT_SHOW_TEMP_USER_REGISTER_DIALOG = 111212

    //开启侧滑
    const val EVENT_OPEN_DRAWER = 131073

    //================================================关卡详情页面事件start
    //跳转到章节目录开始学习
    const val EVENT_BUS_CHAPTER_SCROLL_TO_CHAPTER = 9013
    //刷新关卡详情页面
    const val EVENT_BUS_CHAPTER_DETAIL_REFRESH = 9014
    //============================================首页事件start
    //关闭抽屉
    const val EVENT_BUS_HOME_PAGE_CLOSE_DRAWER = 8756
    //显示新手引导6
    const val EVENT_BUS_SHOW_NEWBIE_GUIDE_STEP_6 = 8757
    //============================================首页事件end

    //============================================章节考试事件start
    //显示章节考试模块完成提示
    public const val EVENT_BUS_SHOW_CHAPTER_TEST_COMPLETE = 4663
    //============================================章节考试事件end

    //============================================关卡详情事件start
    //显示播放视频完成提示
    public const val EVENT_BUS_SHOW_VIDEO_PLAY_COMPLETE_TIP = 4661
    //显示关卡检测题模块完成提示
    public const val EVENT_BUS_SHOW_CHAPTER_DETAIL_TEST_COMPLETE = 4662
    //============================================关卡详情事件end

    //============================================其他事件start
    //体力值变化start
    //通过体力数量增减方式
    public const val EVENT_BUS_UPDATE_STAMINA = 12579
    //============================================其他事件end

    //============================================虚拟截图 - 界面刷新事件start
    //跟新体力
    public const val REFRESH_USER_STAMINA_INFO = 0x50002
    //刷新会员信息
    public const val REFRESH_USER_VIP_INFO = 0x50003
    //跟新学习目标
    public const val REFRESH_USER_LEARNING_TARGET = 0x50006

    //====上课形式选择页面事件start
    //更改每日目标
    public const val EVENT_BUS_CHANGE_DAILY_TARGET = 4660
    //====上课形式选择页面事件end
    //============================================虚拟截图 - 道具界面刷新事件end

    //============================================我的界面事件

    //刷新用户专注信息
    public const val REFRESH_USER_ABSENCE_DUTY_INFO = 0x50004

    /**
     * Part of the 0x50001 to 0x50006 series, whose members are split across the object; 0x50001
     * sits near the end.
     */
    public const val REFRESH_USER_INFO = 0x50005

    //隐藏我的界面作业Tab红点
    public const val EVENT_HIDE_MINE_TAB_HOMEWORK_RED_DOT = 4370

    //查看作业详情
    public const val EVENT_CHECK_HOMEWORK_DETAIL = 4371
    //============================================我的界面事件


    //============================================其他
    //签到作打卡联动
    public const val EVENT_REFRESH_TASK_INFO = 262146  //刷新过打卡界面
    //刷新打卡界面
    public const val EVENT_REFRESH_CLOCK_IN_INFO = 262145

    //展示今日打卡完成弹框
    public const val EVENT_SHOW_TODAY_CLOCK_IN_COMPLETE = 262144


    //新手提示 2 听一遍结束考试
    public const val EVENT_NEWBIE_GUIDE_STEP_2_COMPLETE = 196609

    //课程视频播放完毕
    public const val EVENT_COURSE_VIDEO_PLAY_COMPLETE = 196610
    //章节考试完成
    public const val EVENT_SECTION_EXAM_COMPLETE = 196611

    /**
     * Decimal 20496 is 0x5010, so it does not collide with the 0x50001 series, which starts at
     * 327681.
     */
    public const val TO_TAB_PROP=20496

    public const val TO_TAB_STUY_COURSE=24592

    //============================================重要公告事件
    //刷新重要公告-今日完成状态
    public const val EVENT_UPDATE_NOTICE_INFO = 262147
    //============================================重要公告事件

    public const val CHANGE_USER_LEARNING_COURSE_CATEGORY = 0x50001

    /**
     * 20487 to 20489 are consecutive and sit just below TO_TAB_PROP, so a new code in this range
     * has to avoid all four.
     */
    public const val PHYSICAL_COUNT_DOWN_COMPLETE = 20489

    public const val PHYSICAL_COUNT_DOWN_SECS = 20488

    public const val REFRESH_TAB_TEST_QUESTION_FRAGMENT= 20487
}
