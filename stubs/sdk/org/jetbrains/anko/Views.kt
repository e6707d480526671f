// Stand-in for Anko 0.10 (anko-commons / anko-sdk layouts; Anko was published only on JCenter,
// which no registry here serves): view lookup and the layout-size constant.
package org.jetbrains.anko

import android.support.annotation.IdRes
import android.view.View
import android.view.ViewGroup

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

/**
 * The view with this id under this view; throws when there is none or it is not a T.
 */
inline fun <reified T : View> View.find(@IdRes id: Int): T = findViewById<View>(id) as T
