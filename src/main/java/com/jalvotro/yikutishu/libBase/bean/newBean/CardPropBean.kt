package com.jalvotro.yikutishu.libBase.bean.newBean

import com.google.gson.annotations.SerializedName

/**
 * 卡片道具
 */
data class CardPropBean(var id: Int,
                        var label: String?,
                        var price: Int,
                        var image: String?,
                        var type: Int,
                        @SerializedName("type_value") var typeValue: String?)
