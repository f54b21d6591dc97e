/*
 * Single entry point for in-app update checks: it stores the Application and feature switches
 * globally, hands library setup to a DefXUpdateImpl, and gates each check request. init must run
 * first, because it sets APP and the lateinit implementation that checkUpdate uses.
 */
package com.alteto.appupdate

import android.app.Application
import android.content.Context
import android.widget.Toast
import com.alteto.appupdate.custom.AppUpdateChecker
import com.alteto.appupdate.custom.DefXUpdateImpl
import com.xuexiang.xupdate._XUpdate
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.service.DownloadService

class AppUpdate private constructor() {
    init {
        // Every construction fails, so all use goes through the companion object.
        throw Error("Do not need instantiate!")
    }

    companion object {

        lateinit var APP: Application

        var ENABLE_CHECK = true
        var ENABLE_AUTO_CHECK = true

        private lateinit var updateImpl: DefXUpdateImpl

        /**
         * Set before each check so AppUpdateListener can hide failure toasts for automatic checks.
         */
        var isAutoUpdate = false

        fun init(
                app: Application,
                debug: Boolean = false,
                enableCheck: Boolean = true,
                enableAutoCheck: Boolean = true,
                service: IUpdateHttpService,
                update: DefXUpdateImpl = DefXUpdateImpl()
        ) {
            APP = app
            ENABLE_CHECK = enableCheck
            ENABLE_AUTO_CHECK = enableAutoCheck
            // With checks disabled, updateImpl stays unassigned; checkUpdate returns early on the
            // same flag, so it is never read.
            if (!ENABLE_CHECK) return
            updateImpl  = update
            updateImpl.initXUpdate(debug, service)
        }

        fun checkUpdate(ctx: Context, auto: Boolean = false) {
            if (!ENABLE_CHECK) return
            if (auto && !ENABLE_AUTO_CHECK) return

            if (!AppUpdateChecker.isChecking && !DownloadService.isRunning() && !_XUpdate.isShowUpdatePrompter()) {
                isAutoUpdate = auto
                updateImpl.checkUpdate(ctx)
            } else if (!auto) {
                Toast.makeText(APP, "正在检查更新...", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
