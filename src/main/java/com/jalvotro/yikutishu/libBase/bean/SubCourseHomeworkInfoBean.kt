/*
 * Holds the JSON reply for a sub-course's homework as read by Gson. A status code and message wrap
 * a nullable Data, and Data nests one Homework with a submit flag plus a list of HomeworkImage
 * entries keyed by section id.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class SubCourseHomeworkInfoBean(
    var status: Int,
    var message: String,
    var data: Data?
) {
    data class Data(
        var id: Int,
        var title: String?,
        var homework: Homework?,
        @SerializedName("homework_image")
        var homeworkImageList: List<HomeworkImage>?
    ) {
        data class Homework(
            @SerializedName("section_id")
            var sectionId: Int,
            var title: String?,
            var submit: Boolean
        )

        data class HomeworkImage(
            @SerializedName("section_id")
            var sectionId: Int,
            var type: Int,
            var content: String?
        )
    }
}
