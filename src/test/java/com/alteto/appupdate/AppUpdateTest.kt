/*
 * Tests AppUpdate's manual and automatic checks under Robolectric, using an HTTP service that
 * never answers by itself. Each request's callback is stored in calls, and a test answers by
 * invoking a stored callback with a body. The app reports version 2 / "1.1", so each answer is
 * judged against that. check() starts a check, feeds its bodies to the latest request and returns
 * the update dialog if one is showing. toast() reads the last toast.
 */
package com.alteto.appupdate

import android.app.Activity
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Context
import android.os.Looper
import com.alteto.appupdate.custom.DefXUpdateImpl
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val calls = mutableListOf<(Result<String>) -> Unit>()
    /**
     * Because nothing answers on its own, a check stays pending until a test calls the stored
     * callback, which lets a second check hit a busy one.
     */
    private val service = IUpdateHttpService { _, callBack -> calls += callBack }
    private val app = RuntimeEnvironment.getApplication().also {
        shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName).apply { versionCode = 2; versionName = "1.1" }
        AppUpdate.init(it, service = service)
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() = ShadowAlertDialog.getLatestAlertDialog()?.dismiss() ?: Unit

    private fun json(code: Int, version: String = "1.2", force: Int = 0) =
        """{"success":true,"data":{"versionCode":$code,"appVersion":"$version","tips":"修复","downloadUrl":"http://x/a.apk","force":$force}}"""

    // body null: the request fails; no body: no answer yet
    private fun check(vararg body: String?, auto: Boolean = false) = run {
        ShadowToast.reset()
        AppUpdate.checkUpdate(activity, auto)
        // For a null body, it!! throws inside runCatching, so the callback gets Result.failure,
        // the same as a failed request.
        body.forEach { calls.last()(runCatching { it!! }) }
        // takeIf drops a dialog that was already dismissed, so a leftover prompt is not taken as
        // this check's result.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun initUsesGivenImplAndEnableCheckFalseDoesNothing() {
        lateinit var checked: Context
        AppUpdate.init(app, service = service, update = object : DefXUpdateImpl() {
            override fun checkUpdate(ctx: Context) { checked = ctx }
        })
        check()
        // The custom implementation receives the activity passed to checkUpdate, not the
        // application.
        assertEquals(activity, checked)
        AppUpdate.init(app, enableCheck = false, service = service)
        assertNull(check() ?: toast())
        assertEquals(0, calls.size)
    }

    @Test
    fun newerVersionOpensPrompt() {
        val dialog = check(json(3))!!
        assertEquals("发现新版本 1.2", shadowOf(dialog).title)
        assertEquals("修复", shadowOf(dialog).message)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://x/a.apk", shadowOf(activity).nextStartedActivity.dataString)
        check(json(0, "1.10"))!!.dismiss() // versionCode 0: appVersion compared
        assertFalse(shadowOf(check(json(3, force = 1))).isCancelable)
    }

    @Test
    fun failuresToastWhy() {
        // Each case is a manual check that opens no prompt and toasts. versionCode 2 equals the
        // installed one. versionCode 0 with name "1.1" equals by name. success false means no
        // update. null is a failed request. An empty body and broken JSON fail to parse.
        mapOf(json(2) to "已经是最新版本了", json(0, "1.1") to "已经是最新版本了", json(3).replace("true", "false") to "已经是最新版本了",
            null to "请求更新失败", "" to "解析更新数据失败", "{oops" to "解析更新数据失败").forEach { (body, text) ->
            assertNull(check(body))
            // The body serves as the assertion message, naming the case that failed.
            assertEquals(body, text, toast())
        }
    }

    @Test
    fun autoCheckPromptsButNeverToasts() {
        assertNull(check(null, auto = true) ?: toast())
        check(json(3), auto = true)!!.dismiss()
        AppUpdate.init(app, enableAutoCheck = false, service = service)
        assertNull(check(auto = true))
        // Two requests were sent, by the failed and the successful auto check; with
        // enableAutoCheck false the third check sends none.
        assertEquals(2, calls.size)
    }

    @Test
    fun busyCheckToastsAndStartsNothing() {
        check()
        check()
        assertEquals("正在检查更新...", toast())
        // Answering the first request opens a prompt that stays up, and an open prompt still
        // counts as busy. The auto check is skipped silently and the manual one toasts. Neither
        // sends a request, so calls keeps one entry.
        calls[0](Result.success(json(3)))
        check(auto = true)
        assertNull(toast())
        check()
        assertEquals("正在检查更新...", toast())
        assertEquals(1, calls.size)
    }
}
