// Stand-in for Anko 0.10 (anko-commons; Anko was published only on JCenter, which no registry here
// serves): starting activities with extras given as pairs, and building a Bundle from pairs.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import org.jetbrains.anko.internals.AnkoInternals
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    if (params.isNotEmpty()) intent.putExtras(bundleOf(*params))
    startActivityForResult(intent, requestCode)
}

/**
 * Values may be null, String, CharSequence, the primitive boxes, Bundle, Parcelable or
 * Serializable; anything else throws IllegalArgumentException.
 */
fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        when (value) {
            null -> bundle.putSerializable(key, null)
            is String -> bundle.putString(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Short -> bundle.putShort(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Bundle value of type ${value.javaClass.name} for key \"$key\" is not supported")
        }
    }
    return bundle
}
