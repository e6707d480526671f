// Stand-in for Anko 0.10 (anko-sdk properties; Anko was published only on JCenter, which no
// registry here serves): settable view properties. A view does not keep the resource ids it was
// given, so the *Resource getters return the id last set through that property (0 if none).
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import java.util.WeakHashMap

private val backgroundResources = WeakHashMap<View, Int>()
private val textResources = WeakHashMap<TextView, Int>()
private val textColorResources = WeakHashMap<TextView, Int>()

/**
 * Reads back the colour only while the background is a plain colour; 0 otherwise.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = backgroundResources[this] ?: 0
    set(value) {
        setBackgroundResource(value)
        backgroundResources[this] = value
    }

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = textColorResources[this] ?: 0
    set(value) {
        setTextColor(ContextCompat.getColor(context, value))
        textColorResources[this] = value
    }

var TextView.textResource: Int
    get() = textResources[this] ?: 0
    set(value) {
        setText(value)
        textResources[this] = value
    }
