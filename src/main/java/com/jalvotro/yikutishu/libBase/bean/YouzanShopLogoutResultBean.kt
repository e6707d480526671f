package com.jalvotro.yikutishu.libBase.bean

/**
 * 有赞店铺退出
 */
data class YouzanShopLogoutResultBean(var status: Int,
                                      var msg: String?)
