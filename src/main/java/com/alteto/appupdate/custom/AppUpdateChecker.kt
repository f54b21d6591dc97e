/*
 * Update checker that mirrors whether a check is in progress in a shared flag, which AppUpdate
 * reads to refuse overlapping checks.
 */
package com.alteto.appupdate.custom

import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker

class AppUpdateChecker: DefaultUpdateChecker() {

    companion object {
        var isChecking = false
    }

    override fun onBeforeCheck() {
        super.onBeforeCheck()
        isChecking = true
    }

    override fun onAfterCheck() {
        super.onAfterCheck()
        isChecking = false
    }

}
