/*
 * Tells the server, through the base class's simple request helper, that the new-user flow is
 * finished, and only logs the result; nothing is returned to the caller.
 */
package com.quavafen.batterymaster.module.realpage.model

import android.content.Context
import com.quavafen.base.network.BaseNetModel
import com.quavafen.base.network.CommonServerError
import com.quavafen.base.network.NetworkResultHelper
import com.obraren.sceneadsdk.base.utils.log.LogUtils

class NewUserModel(context: Context) : BaseNetModel(context) {
    private val tag = "EleSaveResultModel"

    fun updateNewUser() {
        addRequestSimple(
            "tool-step-service/api/updateNewUser",
            null,
            object : NetworkResultHelper<Int>() {
                // The response is typed as Int, but its value is ignored here. Failures log the
                // server error's message, which may be null.
                override fun onSuccess(response: Int?) {
                    LogUtils.loge(tag, "新手流程完成请求成功")
                }

                override fun onFail(commonServerError: CommonServerError?) {
                    LogUtils.loge(tag, "新手流程完成请求失败${commonServerError?.message}")
                }
            }
        )
    }
}
