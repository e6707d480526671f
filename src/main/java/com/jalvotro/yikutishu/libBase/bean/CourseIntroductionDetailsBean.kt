package com.jalvotro.yikutishu.libBase.bean

/**
 * 课程介绍: data lists the absolute URLs of the introduction images, top to bottom.
 */
data class CourseIntroductionDetailsBean(
    var status: Int,
    var message: String,
    var data: List<String>?
)
