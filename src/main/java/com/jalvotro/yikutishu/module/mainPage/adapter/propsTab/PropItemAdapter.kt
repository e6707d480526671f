/*
 * Builds the outer list of the props tab, where each PropItemEntity becomes one section hosting a
 * nested RecyclerView. A card section gets a PropCardAdapter list, and a leaf section gets a
 * PropLeafAdapter grid. convert dispatches on itemType and builds a fresh child adapter on every
 * bind. It wires that adapter's callbacks to onControlItemListener, so taps from both kinds of
 * section and the end of the ad countdown all reach one PropsControlListener.
 */
package com.jalvotro.yikutishu.module.mainPage.adapter.propsTab

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.newBean.CardPropBean
import com.jalvotro.yikutishu.libBase.bean.newBean.LeafPropBean
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *@Description : 道具 - 条目适配器
 */
class PropItemAdapter(val mCtx: Context, dataList: MutableList<PropItemEntity>)
    : BaseMultiItemQuickAdapter<PropItemEntity, BaseViewHolder>(dataList) {

    /**
     * Receives the events relayed from both child adapters. While it is null, those events are
     * dropped.
     */
    var onControlItemListener: PropsControlListener? = null

    private val TAG = "PropItemAdapter"

    /**
     * Maps each item type to its layout. Both types must be registered here before any bind.
     */
    init {
        addItemType(PropItemEntity.TYPE_LEAF_LAYOUT, R.layout.layout_item_prop_leaf_content)
        addItemType(PropItemEntity.TYPE_CARD_PROP_LAYOUT, R.layout.layout_item_prop_card_content)
    }

    override fun convert(helper: BaseViewHolder?, item: PropItemEntity?) {
        if (helper == null || item == null) return

        when (item.itemType) {
            PropItemEntity.TYPE_CARD_PROP_LAYOUT -> {
                // For this type, data must hold a list of CardPropBean. A null data makes this
                // cast throw.
                convertCardContent(helper, item.data as MutableList<CardPropBean>)
            }

            PropItemEntity.TYPE_LEAF_LAYOUT -> {
                // The countdown seconds come from the entity, so every rebind starts the leaf grid
                // from the entity's value.
                convertLeafContent(helper, item.data as MutableList<LeafPropBean>, item.leafPropAdCountDownTime)
            }
        }
    }

    private fun convertLeafContent(helper: BaseViewHolder, leafPropBeanList: MutableList<LeafPropBean>, leafPropAdCountDownTime: Int) {
        // Setting this new adapter on the inner RecyclerView detaches the previous one. The
        // previous adapter's onDetachedFromRecyclerView then clears its running timer.
        val adapter = PropLeafAdapter(mCtx, leafPropAdCountDownTime, leafPropBeanList)
        adapter.onPropLeafListener = object : PropLeafAdapter.PropLeafListener {

            override fun onClickLeafProp(position: Int, leafPropBean: LeafPropBean) {
                LogUtil.e(TAG, "点击绿叶")
                onControlItemListener?.onClickLeafProp(position, leafPropBean)
            }

            override fun onAdCountDownFinish() {
                LogUtil.e(TAG, "倒计时结束")
                onControlItemListener?.onLeafPropAdCountDownFinish()
            }
        }

        helper.getView<RecyclerView>(R.id.id_rv_leaf_props_list).apply {
            // This keeps the inner list from scrolling on its own inside the outer list.
            isNestedScrollingEnabled = false
            // PropLeafAdapter's margin rules assume two items per row: positions 0 and 1 form the
            // top row, and even positions sit on the left.
            vertical(2)
            this.adapter = adapter
        }
    }

    private fun convertCardContent(helper: BaseViewHolder, cardPropBeanList: MutableList<CardPropBean>) {
        // 设置卡片道具列表的适配器
        val adapter = PropCardAdapter(mCtx, cardPropBeanList).also {
            it.onClickListener = object : PropCardAdapter.ClickListener {
                override fun onClickCardProp(position: Int, cardPropBean: CardPropBean) {
                    LogUtil.e(TAG, "点击道具")
                    onControlItemListener?.onClickCardProp(position, cardPropBean)
                }
            }
        }
        helper.getView<RecyclerView>(R.id.id_rv_card_props_list).apply {
            isNestedScrollingEnabled = false
            this.adapter = adapter
            vertical()
        }
    }

}
