/*
 * Open wrapper around the update library's global setup and its per-check request, so a subclass
 * passed to AppUpdate.init can change either step. initXUpdate registers this package's parser,
 * checker and failure listener with the given HTTP service and must run before checkUpdate.
 */
package com.alteto.appupdate.custom

import android.content.Context
import com.alteto.appupdate.AppUpdate
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.proxy.IUpdateHttpService

open class DefXUpdateImpl {

    /**
     * 初始化
     *
     * @param debug    是否开启调试
     * @param service  自定义的更新网络请求层
     */
    open fun initXUpdate(debug: Boolean = false, service: IUpdateHttpService) {
        XUpdate.get()
            .debug(debug)
            .isWifiOnly(false)                                  //不限于wifi下检查版本更新
            .isGet(true)                                        //使用get请求检查版本
            .isAutoMode(false)                                  //设置非自动模式
            //这个必须设置！实现网络请求功能
            .setIUpdateHttpService(service)
            .setIUpdateParser(AppUpdateParser())
            .setIUpdateChecker(AppUpdateChecker())
            .setOnUpdateFailureListener(AppUpdateListener())
            .init(AppUpdate.APP)
    }

    /**
     * Each call builds a new request from ctx; failures reach the AppUpdateListener registered in
     * initXUpdate.
     */
    open fun checkUpdate(ctx: Context) {
        // 由 AppUpdateChecker 检查
        XUpdate.newBuild(ctx)
            .updateUrl("none")
            .update()
    }
}
