// Stand-in for Anko 0.10 (anko-commons; Anko was published only on JCenter, which no registry here
// serves): the alert dialog helper.
package org.jetbrains.anko

import android.content.Context

/**
 * A builder for an alert with this message and title; init adds the title and buttons. Nothing
 * shows until show() is called.
 */
fun Context.alert(
        message: CharSequence,
        title: CharSequence? = null,
        init: (AlertBuilder.() -> Unit)? = null
): AlertBuilder {
    return AlertBuilder(this).apply {
        if (title != null) {
            this.title = title
        }
        this.message = message
        if (init != null) init()
    }
}
