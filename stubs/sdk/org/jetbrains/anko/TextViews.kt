// Stand-in for Anko 0.10 (anko-commons; Anko was published only on JCenter, which no registry here
// serves): TextView setters taking resource ids. They live apart from the textResource and
// textColorResource properties, whose setters have the same JVM signatures.
package org.jetbrains.anko

import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.widget.TextView

fun TextView.setTextResource(@StringRes id: Int) = setText(id)

fun TextView.setTextColorResource(@ColorRes id: Int) = setTextColor(ContextCompat.getColor(context, id))
