// Stand-in for the update engine.
package com.xuexiang.xupdate

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.proxy.IUpdateParser
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker

object XUpdate {
    lateinit var httpService: IUpdateHttpService
    lateinit var parser: IUpdateParser
    lateinit var checker: DefaultUpdateChecker
    lateinit var failureListener: OnUpdateFailureListener

    fun get() = this

    // accepted; the stand-in always checks once, by GET
    fun debug(debug: Boolean) = this
    fun isWifiOnly(wifiOnly: Boolean) = this
    fun isGet(get: Boolean) = this
    fun isAutoMode(autoMode: Boolean) = this

    fun setIUpdateHttpService(value: IUpdateHttpService) = apply { httpService = value }
    fun setIUpdateParser(value: IUpdateParser) = apply { parser = value }
    fun setIUpdateChecker(value: DefaultUpdateChecker) = apply { checker = value }
    fun setOnUpdateFailureListener(value: OnUpdateFailureListener) = apply { failureListener = value }

    /**
     * Stores nothing in this stub, whereas the real XUpdate.init keeps the application context for
     * later use.
     */
    fun init(app: Application) {}

    fun newBuild(ctx: Context) = Builder(ctx)

    class Builder(private val ctx: Context, private var url: String = "") {
        fun updateUrl(url: String) = apply { this.url = url }
        fun update() = checker.checkVersion(ctx, url)
    }
}

object _XUpdate {
    private var prompter: AlertDialog? = null

    fun isShowUpdatePrompter() = prompter?.isShowing == true

    /**
     * This stub shows a plain AlertDialog; the real library shows its own update dialog.
     */
    fun showUpdatePrompter(ctx: Context, entity: UpdateEntity) {
        prompter = AlertDialog.Builder(ctx)
            .setTitle("发现新版本 ${entity.versionName}")
            .setMessage(entity.updateContent)
            .setPositiveButton("升级") { _, _ ->
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(entity.downloadEntity?.downloadUrl)))
            }
            .apply { if (!entity.force) setNegativeButton("取消", null) }
            .setCancelable(!entity.force)
            .show()
    }
}
