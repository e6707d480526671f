/*
 * Declares the callback the nickname presenter calls when the server accepts a new name.
 */
package com.jalvotro.yikutishu.module.nickNameSetting.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView

interface NickNameSettingView: IBaseMvpView {

    fun updateSuccess(newNickName:String)
}
