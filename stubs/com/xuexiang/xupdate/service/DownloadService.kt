// Stand-in for the update engine.
package com.xuexiang.xupdate.service

// 升级 hands the address to the system: the stand-in never downloads
object DownloadService {
    fun isRunning() = false
}
