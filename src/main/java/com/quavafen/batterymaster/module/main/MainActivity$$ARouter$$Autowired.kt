/*
 * Copies the tab extras of the intent that started a MainActivity into its fields when ARouter
 * injects it.
 */
package com.quavafen.batterymaster.module.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MainActivity
        // A missing int extra leaves tabId, and below tabIndex, at their current values, but a
        // missing tabName extra sets tabName to null.
        substitute.tabId =
            substitute.getIntent().getIntExtra("tabId", substitute.tabId)
        substitute.tabIndex =
            substitute.getIntent().getIntExtra("tabIndex", substitute.tabIndex)
        substitute.tabName = substitute.getIntent().getStringExtra("tabName")
    }
}
