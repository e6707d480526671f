// Stand-in for Anko 0.10 (anko-support-v4-commons; Anko was published only on JCenter, which no
// registry here serves): starting an activity from a support Fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Starts from the fragment's activity; throws when the fragment is not attached.
 */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
