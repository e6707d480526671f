/*
 * Runs when ARouter injects CustomServiceRobotActivity and copies the robotServiceIntiContent
 * extra into mAutoSendContent. If the extra is missing, it stores an empty string, which turns off
 * the auto-send.
 */
package com.jalvotro.yikutishu.module.customService

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// 将路由参数注入 CustomServiceRobotActivity
class `CustomServiceRobotActivity$$ARouter$$Autowired` : ISyringe{

    private var serializationService : SerializationService? = null

    override fun inject(target : Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as CustomServiceRobotActivity
        substitute.mAutoSendContent = substitute.intent.getStringExtra("robotServiceIntiContent") ?: ""

    }
}
