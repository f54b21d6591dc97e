/*
 * Runs one update check under Robolectric against the address in update.url and prints what it
 * left on screen. A fake activity reports version 1 / "1.0". The HTTP service fetches on a worker
 * thread and hands the result back through runOnUiThread. The main looper is pumped until
 * AppUpdateChecker stops checking.
 */
package com.alteto.appupdate

import android.app.Activity
import android.os.Looper
import com.alteto.appupdate.custom.AppUpdateChecker
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import java.net.URL
import kotlin.concurrent.thread
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The host app: checks -Dupdate.url, prints what the user sees */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Sets the installed version that the check reads back from the package manager.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).apply { versionCode = 1; versionName = "1.0" }
        AppUpdate.init(activity.application, service = IUpdateHttpService { _, callBack ->
            thread {
                // A missing update.url or a network error becomes a failed Result here instead of
                // throwing on the worker thread.
                val result = runCatching { URL(System.getProperty("update.url")).readText() }
                activity.runOnUiThread { callBack(result) }
            }
        })
        AppUpdate.checkUpdate(activity, java.lang.Boolean.getBoolean("auto"))
        while (AppUpdateChecker.isChecking) {
            // Posted work such as the runOnUiThread callback only runs when the looper is idled,
            // so without this the check would never finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A showing dialog is reported ahead of a toast.
        println(ShadowAlertDialog.getLatestAlertDialog()?.let { "prompt: ${shadowOf(it).title}\n${shadowOf(it).message}" } ?: ShadowToast.getTextOfLatestToast()?.let { "toast: $it" } ?: "nothing shown")
    }
}
