/*
 * Holds one view between attachMvpView and detachMvpView calls.
 */
package com.jalvotro.yikutishu.libBase.base;

public class BasePresenter<V extends IBaseMvpView> {

    private V mView = null;

    public void attachMvpView(V view) {
        mView = view;
    }

    public void detachMvpView() {
        mView = null;
    }

    /**
     * Returns null before attach or after detach.
     */
    public V getMvpView() {
        return mView;
    }
}
