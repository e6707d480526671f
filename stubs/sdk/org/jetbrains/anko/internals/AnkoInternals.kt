// Stand-in for Anko 0.10 (anko-commons; Anko was published only on JCenter, which no registry here
// serves): the helper that the startActivity functions use, also called directly by the app.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.jetbrains.anko.bundleOf

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        if (params.isNotEmpty()) intent.putExtras(bundleOf(*params))
        ctx.startActivity(intent)
    }
}
