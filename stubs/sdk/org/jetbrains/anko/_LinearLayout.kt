// Stand-in for Anko 0.10 (anko-sdk layouts; Anko was published only on JCenter, which no registry
// here serves): the LinearLayout of the layout DSL, whose children take LinearLayout params.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.LinearLayout

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {

    fun <T : View> T.lparams(width: Int, height: Int, init: LinearLayout.LayoutParams.() -> Unit): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}
