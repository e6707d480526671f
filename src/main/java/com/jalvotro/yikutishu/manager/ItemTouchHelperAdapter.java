/*
 * Receiver for drag callbacks from SimpleItemTouchHelperCallback: a move between two holders, a
 * holder being picked up, its release, and a dismissal.
 */
package com.jalvotro.yikutishu.manager;

import android.support.v7.widget.RecyclerView;

//拖拽回调的接收方
public interface ItemTouchHelperAdapter {
    //数据交换
    void onItemMove(RecyclerView.ViewHolder from, RecyclerView.ViewHolder target);

    void onItemSelect(RecyclerView.ViewHolder target);

    void onItemClear(RecyclerView.ViewHolder target);

    //数据删除
    void onItemDissmiss(RecyclerView.ViewHolder target);

}
