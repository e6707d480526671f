/*
 * Describes one props-tab section: the layout type read by BaseMultiItemQuickAdapter, its untyped
 * data list, and, for leaf sections, the ad countdown seconds (default -1).
 */
package com.jalvotro.yikutishu.module.mainPage.adapter.propsTab

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *@Description : 道具 - 条目实体Bean
 */
class PropItemEntity(private val mItemType: Int, val data: Any?, val leafPropAdCountDownTime: Int = -1) : MultiItemEntity {

    override fun getItemType(): Int {
        return mItemType
    }

    companion object {
        // 卡片道具 布局
        const val TYPE_CARD_PROP_LAYOUT = 1

        // 绿叶道具 布局
        const val TYPE_LEAF_LAYOUT = 2
    }
}
