/*
 * Success callbacks the avatar presenter calls; failures never reach the view, because the
 * presenter shows toasts instead.
 */
package com.jalvotro.yikutishu.module.avatarSetting.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.PortraitBean

interface AvatarSettingView : IBaseMvpView {

    /**
     * 获取头像列表成功
     */
    fun onGetAvatarListSuccess(dataList: List<PortraitBean.DataBean>)

    /**
     * 修改头像成功
     */
    fun onUpdateAvatarSuccess()
}
