/*
 * A course section and its lessons, read from JSON by Gson, where each @SerializedName gives the
 * JSON key, so renaming a property is harmless but changing an annotation value breaks parsing.
 */
package com.jalvotro.yikutishu.libBase.bean.newBean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of a section also writes every element of lessonList, which is why Lesson is
 * Serializable too.
 */
data class SectionInfoBean(
    var id: Int,
    @SerializedName("unit_id")
    var unitId: Int,
    var title: String?,
    @SerializedName("question_count")
    var examQuestionNum: Int,
    @SerializedName("level_1_show")
    var level1ShowText: String?,
    @SerializedName("level_1_score")
    var level1Score: Int,
    @SerializedName("level_2_score")
    var level2Score: Int,
    @SerializedName("level_1_icon")
    var level1Icon: String?,
    @SerializedName("rate")
    var learningState: Int,
    @SerializedName("slevel")
    var starLevel: Int,
    @SerializedName("passed")
    var examPassedNum: Int,
    @SerializedName("leveld")
    var userGetLevel: Int,
    @SerializedName("homework_submit")
    var userSubmitHomework: Boolean,
    @SerializedName("homeworking")
    var haveHomeworking: Boolean,
    @SerializedName("lessions")
    var lessonList: List<Lesson>?,
) : Serializable {

    /**
     * locking has no annotation, so its JSON key is literally "locking".
     */
    data class Lesson(var id: Int, @SerializedName("title") var name: String?, @SerializedName("rate") var state: Int, @SerializedName("watched") var watchedNum: Int,var locking:Boolean) : Serializable

}
