/*
 * Wraps any payload with an integer type code so the multi-item adapters can pick a layout per
 * row; getItemType returns the code given at construction.
 */
package com.jalvotro.yikutishu.module.section.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

class SectionAdapterItem(val type: Int, _data: Any): MultiItemEntity{
    companion object{
        /**
         * 目录列表
         */
        const val TYPE_SECTION_CONTENT = 0x1

        /**
         * 广告
         */
        const val TYPE_SECTION_ADV = 0x2

        /**
         * 视频课程
         */
        const val TYPE_SECTION_CONTENT_DETAIL_VIDEO = 0x3

        /**
         * 练习题
         */
        const val TYPE_SECTION_CONTENT_DETAIL_EXAM = 0x4


        /**
         * 作业
         */
        const val TYPE_SECTION_CONTENT_DETAIL_HOMEWORK = 0x5

    }
    /**
     * data is untyped, and its class must match type because adapters cast it by type without
     * checking.
     */
    val data: Any = _data

    override fun getItemType(): Int {
        return type
    }
}
