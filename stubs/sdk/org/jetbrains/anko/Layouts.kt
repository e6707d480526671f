// Stand-in for Anko 0.10 (anko-sdk layouts; Anko was published only on JCenter, which no registry
// here serves): the vertical LinearLayout that becomes an activity's content view, and the
// include of an XML layout into a DSL layout.
package org.jetbrains.anko

import android.app.Activity
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * Builds the layout with init, then sets it as the content view.
 */
inline fun Activity.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout {
    val layout = _LinearLayout(this)
    layout.orientation = LinearLayout.VERTICAL
    layout.init()
    setContentView(layout)
    return layout
}

/**
 * Inflates the layout with this view group's layout params and adds it at the end.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T : View> ViewGroup.include(@LayoutRes layoutId: Int, init: T.() -> Unit = {}): T {
    val view = LayoutInflater.from(context).inflate(layoutId, this, false) as T
    view.init()
    addView(view)
    return view
}
