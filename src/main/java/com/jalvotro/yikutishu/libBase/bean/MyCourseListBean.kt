/*
 * Gson maps a course-list reply into a status, a message and a nullable list of per-course Data
 * records.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class MyCourseListBean(
    var status:Int,
    var message:String?,
    var data:List<Data>?
){
    /**
     * One course entry, where SerializedName maps snake_case JSON keys such as category_id or
     * last_date onto camelCase fields.
     */
    data class Data(
        var id:Int,
        @SerializedName("category_id")  var categoryId:Int,
        @SerializedName("lang_id")  var langId:Int,
        var title:String,
        @SerializedName("menu_image") var menuImage:String?,
        var icon:String?,
        var slevel:Int,
        var targets:Int,
        @SerializedName("last_date") var lastDate:String?,
        @SerializedName("continuation_days") var continuationDays:Int,
        var passed:Int,
        @SerializedName("total_targeted") var totalTargeted:Int
    )
}
