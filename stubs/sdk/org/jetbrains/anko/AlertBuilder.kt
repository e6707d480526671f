// Stand-in for Anko 0.10 (anko-commons; Anko was published only on JCenter, which no registry here
// serves): the builder behind alert { }, backed by the platform android.app.AlertDialog.Builder.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes

class AlertBuilder(ctx: Context) {

    private val builder = AlertDialog.Builder(ctx)

    var title: CharSequence? = null
        set(value) {
            field = value
            builder.setTitle(value)
        }

    internal var message: CharSequence? = null
        set(value) {
            field = value
            builder.setMessage(value)
        }

    fun positiveButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): DialogInterface = builder.show()
}
