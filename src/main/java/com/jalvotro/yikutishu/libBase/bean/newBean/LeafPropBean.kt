package com.jalvotro.yikutishu.libBase.bean.newBean

import com.google.gson.annotations.SerializedName

/**
 * 树叶道具
 */

data class LeafPropBean(var id: Int,
                        var type: Int,
                        var worth: Int,
                        var price: Int,
                        @SerializedName("price_label") var priceLabel: String)
