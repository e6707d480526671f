/*
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter so list items can be reordered by a
 * long-press drag. Each time the dragged holder passes another, both are handed to onItemMove; a
 * pick-up goes to onItemSelect and the release to onItemClear. Swiping is disabled, so this class
 * never calls onItemDissmiss.
 */
package com.jalvotro.yikutishu.manager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

//和ItemTouchHelper 联系的接口（ItemTouchHelperAdapter）的回调
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Drag is allowed in all four directions; the swipe flags are 0, so no swipe gesture is
     * recognised.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //允许可移动的操作 0代表无操作
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override//移动操作之后的返回
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        //调用ItemTouchHelperAdapter的onItemMove方法
        mAdapter.onItemMove(current, target);
        // Returning true tells ItemTouchHelper the move was accepted, so it treats the target's
        // slot as the dragged item's new position.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        //当长按选中item的时候（拖拽的开始）
        return true;
    }

    @Override//用于向左或者向右清除时回调的方法
    public boolean isItemViewSwipeEnabled() {
        //不允许侧滑
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        //侧滑已禁用，无需处理
    }

    /**
     * 这个是选中的背景变化
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        //背景的变化
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Only a drag start reaches the adapter here; at drag end the state is
            // ACTION_STATE_IDLE, and the release is reported from clearView instead.
            mAdapter.onItemSelect(viewHolder);
        }
    }

    /**
     * 这个是背景初始化
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView can run while RecyclerView is computing layout, when adapter changes are
        // rejected; in that case onItemClear is skipped.
        super.clearView(recyclerView, viewHolder);
        //布局计算中不回调
        if(!recyclerView.isComputingLayout())
            mAdapter.onItemClear(viewHolder);
    }
}
