/*
 * Base fragment that inflates layoutId(), then in onViewCreated creates the presenter, attaches
 * this fragment as its view, and calls setupView. onDestroyView detaches the presenter. The
 * context saved in onAttach backs getViewContext.
 */
package com.jalvotro.yikutishu.libBase.base

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 *  带有Presenter的MVP Fragment
 */
abstract class EkBaseMvpFragment<V : IBaseMvpView, P : BasePresenter<V>> : Fragment(),
    IBaseMvpView {

    private var fragmentContext: Context? = null
    abstract fun createPresenter(): P?
    abstract fun layoutId(): Int
    abstract fun setupView(rootView: View?)

    private var mPresenter: P? = null

    fun getPresenter(): P? {
        return mPresenter
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun getViewContext(): Context {
        // Throws if called before onAttach has stored a context.
        return fragmentContext!!
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.fragmentContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made on each view creation; if createPresenter returns null, nothing
        // is attached and getPresenter returns null.
        mPresenter = createPresenter()
        // Unchecked cast: the subclass must itself implement V. The presenter is attached before
        // setupView, so setupView can already use it.
        mPresenter?.attachMvpView(this as V)
        setupView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detachMvpView()
    }

}
