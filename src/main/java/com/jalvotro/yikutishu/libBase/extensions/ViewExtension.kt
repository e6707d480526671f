/*
 * Click-listener and view-lookup helpers that cast the view to the caller's chosen type.
 */
package com.jalvotro.yikutishu.libBase.extensions

import android.support.annotation.IdRes
import android.view.View

inline fun <T : View> T.click(crossinline block: (T) -> Unit) = setOnClickListener { block(it as T) }

fun <T : View> View.bindView(@IdRes id: Int): T {
    return findViewById(id)
}
