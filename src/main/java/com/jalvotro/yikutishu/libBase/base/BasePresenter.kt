package com.jalvotro.yikutishu.libBase.base

open class BasePresenter<V : IBaseMvpView> {

    /**
     * This is null until attached and again after detach, so callers of getMvpView must check it.
     */
    private var mView: V? = null

    fun attachMvpView(view: V) {
        mView = view
    }

    fun detachMvpView() {
        mView = null
    }

    fun getMvpView(): V? {
        return mView
    }
}
