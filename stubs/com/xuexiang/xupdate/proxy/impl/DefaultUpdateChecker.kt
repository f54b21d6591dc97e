// Stand-in for the update engine.
package com.xuexiang.xupdate.proxy.impl

import android.content.Context
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate._XUpdate
import com.xuexiang.xupdate.entity.UpdateError

open class DefaultUpdateChecker {
    open fun onBeforeCheck() {}
    open fun onAfterCheck() {}

    /**
     * Unlike the library's checker, nothing stops early here when a download or prompt is active.
     */
    fun checkVersion(ctx: Context, url: String) {
        onBeforeCheck()
        XUpdate.httpService.asyncGet(url) {
            onAfterCheck()
            it.fold({ processCheckResult(ctx, it) }, { fail(2000) })
        }
    }

    private fun processCheckResult(ctx: Context, json: String) {
        if (json.isEmpty()) return fail(2005)
        val entity = try { XUpdate.parser.parseJson(json) } catch (e: Exception) { null } ?: return fail(2006)
        if (entity.hasUpdate) _XUpdate.showUpdatePrompter(ctx, entity) else fail(2004)
    }

    private fun fail(code: Int) = XUpdate.failureListener.onFailure(UpdateError(code))
}
