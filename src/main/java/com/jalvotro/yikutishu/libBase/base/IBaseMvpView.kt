package com.jalvotro.yikutishu.libBase.base

import android.arch.lifecycle.LifecycleOwner
import android.content.Context

interface IBaseMvpView {

    fun getViewContext(): Context

    /**
     * EkBaseMvpFragment returns itself, so the owner's lifetime is the fragment's.
     */
    fun getLifecycleOwner(): LifecycleOwner
}
