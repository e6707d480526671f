/*
 * Gson-mapped section advert whose image, link and integer link type come from snake_case JSON
 * keys.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class SectionAdvBean(
    @SerializedName("adv_image")
    var advImage: String?,

    @SerializedName("adv_url")
    var advUrl: String?,

    @SerializedName("adv_url_type")
    var advUrlType: Int
)
