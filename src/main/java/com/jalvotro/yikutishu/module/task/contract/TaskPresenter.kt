/*
 * Fetches the grow-task list and reduces it to a single flag that tells the view whether any task
 * has a reward ready to claim (state 1). A successful response with no claimable task, an
 * unsuccessful or empty response, and a request error all report false.
 */
package com.jalvotro.yikutishu.module.task.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.network.HttpRequest

class TaskPresenter : BasePresenter<TaskView>() {

  /**
   * 获取成长任务红点状态
   */
  fun requestRedDotState() {
    // getMvpView() is asserted non-null here, so this must run only while a view is attached.
    HttpRequest.createApiService()
      .growTaskList(
        ApiConstants.LANGUAGE,
        MasterUser.userToken()
      )
      .applySchedulers()
      .asOnMain(getMvpView()!!.getLifecycleOwner())
      .subscribe(
        { bean ->
          if (bean.isSuccess && bean.responseData.isNotEmpty() && bean.responseData.isNotEmpty()) {
            val isShown = bean.responseData.any { it.state == 1 }
            getMvpView()?.loadGrowTaskRedDotStateSuccess(isShown)
          } else {
            getMvpView()?.loadGrowTaskRedDotStateSuccess(false)
          }
        },
        {
          getMvpView()?.loadGrowTaskRedDotStateSuccess(false)
        }
      )
  }
}
