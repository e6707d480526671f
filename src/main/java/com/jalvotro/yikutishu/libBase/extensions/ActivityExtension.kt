/*
 * Lazy view lookup for an Activity: the view is found by id and cast only on first access, not
 * when bound.
 */
package com.jalvotro.yikutishu.libBase.extensions

import android.app.Activity
import android.view.View

private val Activity.viewFinder: Activity.(Int) -> View
    get() = { findViewById(it) }

fun <V : View> Activity.bindView(id: Int): Lazy<V> = lazy {
    viewFinder.invoke(this, id) as V
}
