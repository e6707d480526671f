package com.jalvotro.yikutishu.libBase.bean

/**
 * 课程视频详情. The properties are vals so a checked data can be handed on without !!.
 */
data class VideoDetailBean(
    val status: Int,
    val message: String,
    val data: DataBean?
) {
    /**
     * video_token is sent back when the video ends, to the end and ad-reward calls.
     */
    data class DataBean(
        val video_id: String,
        val video_title: String,
        val video_token: String,
        val video_url: String
    )
}
