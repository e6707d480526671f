/*
 * Sets a RecyclerView's layout manager for a vertical or horizontal direction and returns the view
 * so calls can be chained.
 */
package com.jalvotro.yikutishu.libBase.extensions

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

/**
 * Each later check replaces the manager set before it: spanCount 0 keeps a linear list, spanCount
 * 3 gives a three-column grid, and isStaggered overrides both with a staggered grid that reuses
 * spanCount.
 */
fun RecyclerView.vertical(spanCount: Int = 0, isStaggered:Boolean = false): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    if (spanCount != 0) {
        layoutManager = GridLayoutManager(context, spanCount)
    }
    if (isStaggered) {
        layoutManager = StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL)
    }

    return this
}

/**
 * Same precedence as vertical, but the grid and staggered managers are built with horizontal
 * orientation.
 */
fun RecyclerView.horizontal(spanCount: Int = 0, isStaggered: Boolean = false): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    if (spanCount != 0) {
        layoutManager = GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false)
    }
    if (isStaggered) {
        layoutManager = StaggeredGridLayoutManager(spanCount, RecyclerView.HORIZONTAL)
    }

    return this
}
