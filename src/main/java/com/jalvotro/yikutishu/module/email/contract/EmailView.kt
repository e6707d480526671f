/*
 * Callbacks that EmailPresenter makes: the loaded list, a failed load, a claimed reward and a
 * finished deletion.
 */
package com.jalvotro.yikutishu.module.email.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.EmailBean

interface EmailView : IBaseMvpView {

    fun onLoadEmailList(list: MutableList<EmailBean>)

    fun onLoadEmailListFailed()

    fun onGetEmailRewardSuccess(bean: EmailBean)

    fun onDeleteEmailSuccess();
}
