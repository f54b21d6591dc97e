/*
 * Turns update failures into short toasts, mapping known error codes to fixed messages.
 */
package com.alteto.appupdate.custom

import android.widget.Toast
import com.alteto.appupdate.AppUpdate
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.listener.OnUpdateFailureListener

class AppUpdateListener: OnUpdateFailureListener {
    override fun onFailure(error: UpdateError?) {
        if (error == null) return
        // AppUpdate.checkUpdate sets this flag just before each check, so failures from automatic
        // checks show nothing.
        if (AppUpdate.isAutoUpdate) return
        var toast = error.toString()
        if (toast.isNotBlank()) {
            toast = when (error.code) {
                2000 -> "请求更新失败"
                2001 -> "请检查WIFI后重试"
                2002 -> "请检查网络后重试"
                2003 -> "正在检查更新..."
                2004 -> "已经是最新版本了"
                2005, 2006 -> "解析更新数据失败"
                2007, 2008, 3000, 5100 -> "未知错误"
                4000 -> "更新文件下载失败"
                4001 -> "APP更新需要打开这些权限"
                5000 -> "安装新版本APP出错"
                else -> toast
            }
        }
        // Reached only when the error's text was blank, since that case skips the mapping and
        // every mapped message is non-blank.
        if (toast.isBlank()) toast = "未知错误"
        Toast.makeText(AppUpdate.APP, toast, Toast.LENGTH_SHORT).show()
    }
}
