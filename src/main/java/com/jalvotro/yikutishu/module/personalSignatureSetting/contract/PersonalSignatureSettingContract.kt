/*
 * Pairs a presenter that submits a new signature with a view that supplies its lifecycle owner and
 * context and is told of success.
 */
package com.jalvotro.yikutishu.module.personalSignatureSetting.contract

import android.arch.lifecycle.LifecycleOwner
import android.content.Context

interface PersonalSignatureSettingContract {
    interface Presenter {
        fun updateSignature(newSignatureContent: String)
    }

    interface View {

        val lifecycleOwner: LifecycleOwner

        val context: Context

        fun onUpdateSuccess(newSignString: String)
    }
}
