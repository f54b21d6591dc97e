// Stand-in for the update engine.
package com.xuexiang.xupdate.utils

import android.content.Context
import com.google.gson.Gson

object UpdateUtils {
    fun <T> fromJson(json: String, classOfT: Class<T>): T = Gson().fromJson(json, classOfT)

    private fun info(ctx: Context) = ctx.packageManager.getPackageInfo(ctx.packageName, 0)

    fun getVersionCode(ctx: Context) = info(ctx).versionCode

    fun getVersionName(ctx: Context) = info(ctx).versionName ?: ""

    /** above 0 when a is the newer version: "1.10" above "1.9" */
    fun compareVersionName(a: String, b: String): Int {
        val x = a.split('.')
        val y = b.split('.')
        return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it)?.toIntOrNull() ?: 0) - (y.getOrNull(it)?.toIntOrNull() ?: 0) }.firstOrNull { it != 0 } ?: 0
    }
}
