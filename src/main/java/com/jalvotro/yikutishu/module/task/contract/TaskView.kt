/*
 * Callback through which TaskPresenter delivers the grow-task red-dot flag.
 */
package com.jalvotro.yikutishu.module.task.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView

interface TaskView : IBaseMvpView {

  fun loadGrowTaskRedDotStateSuccess(showState: Boolean)
}
