// Stand-in for Anko 0.10 (anko-recyclerview-v7; Anko was published only on JCenter, which no
// registry here serves): a support RecyclerView in the layout DSL.
package org.jetbrains.anko.recyclerview.v7

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Creates the RecyclerView, runs init on it and adds it at the end of this view group.
 */
inline fun ViewGroup.recyclerView(init: RecyclerView.() -> Unit): RecyclerView {
    val view = RecyclerView(context)
    view.init()
    addView(view)
    return view
}
