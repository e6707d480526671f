/*
 * Response that Gson maps from JSON: a status, a message and a nullable list of Data items;
 * @SerializedName maps keys such as category_id and cover_image onto camelCase properties.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class ChooseCategoryBean(
    var status: Int,
    var message: String,
    var data: List<Data>?

) {
    data class Data(
        /** 主键 */
        var id: Int,
        /** 类目id*/
        @SerializedName("category_id")
        var categoryId: Int,
        /** 语言id*/
        @SerializedName("lang_id")
        var langId: Int,
        /** 标题*/
        var title: String?,
        /** 封面图*/
        @SerializedName("cover_image")
        var coverImage: String?,
        @SerializedName("onlearning")
        var onLearning: Int
    )
}
