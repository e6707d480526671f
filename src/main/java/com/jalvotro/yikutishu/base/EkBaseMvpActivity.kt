/*
 * Base activity for MVP screens. onCreate registers the activity with ActivityPageManager,
 * optionally goes full screen, then creates and attaches the presenter. It then sets the layout,
 * optionally binds ButterKnife, runs setupView and registers with EventBus. onDestroy undoes these
 * steps in roughly reverse order, and onResume and onPause report to Umeng analytics.
 */
package com.jalvotro.yikutishu.base

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import butterknife.ButterKnife
import butterknife.Unbinder

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.MessageEvent
import com.jalvotro.yikutishu.manager.ActivityPageManager
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class EkBaseMvpActivity<V : IBaseMvpView, P : BasePresenter<V>>: AppCompatActivity(), IBaseMvpView {

  private var unBinder: Unbinder? = null

  var presenter: P? = null
    private set

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ActivityPageManager.getInstance().addActivity(this)
    if (isFullScreen()) {
      this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
    // The presenter is attached before setContentView and ButterKnife binding, so views are not
    // yet inflated or bound while attachMvpView runs; a null presenter skips attaching.
    presenter = createPresenter()
    presenter?.attachMvpView(this as V)
    setContentView(getLayoutId())
    if (userButterKnife()) {
      unBinder = ButterKnife.bind(this)
    }
    setupView()
    // Registered only after setupView, so any event delivered at registration, sticky ones
    // included, reaches a screen whose views are already set up.
    EventBus.getDefault().register(this)
    PushAgent.getInstance(this).onAppStart()
  }

  /** ---------------------  抽象方法-----------------------------------*/
  abstract fun createPresenter(): P?

  /**
   * 布局资源id
   */
  abstract fun getLayoutId(): Int

  //    添加事件
  abstract fun setupView()


  /**
   * 处理EB消息
   */
  open fun onHandleEventBusEvent(messageEvent: MessageEvent<Any>) {}

  open fun isFullScreen(): Boolean {return false}

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onSubscribeOnThreadMain(messageEvent: MessageEvent<Any>) {
    onHandleEventBusEvent(messageEvent)
  }


  /**
   * Besides normal posts, this also receives the latest sticky MessageEvent as soon as register is
   * called in onCreate.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onSubscribeOnThreadMainBySticky(messageEvent: MessageEvent<Any>) {
    onHandleEventBusEvent(messageEvent)
  }


  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
    // userButterKnife is checked again here, so it should return the same value as in onCreate;
    // unBinder stays null if binding never ran.
    if (userButterKnife()) {
      unBinder?.unbind()
    }
    presenter?.detachMvpView()
    ActivityPageManager.getInstance().finishActivity(this)
  }

  override fun onResume() {
    super.onResume()
    MobclickAgent.onResume(this)
  }

  override fun onPause() {
    super.onPause()
    MobclickAgent.onPause(this)
  }

  /**
   * 是否使用黄油刀
   */
  open fun userButterKnife(): Boolean {
    return false
  }

  override fun getViewContext(): Context = this

  override fun getLifecycleOwner(): LifecycleOwner = this

  }
