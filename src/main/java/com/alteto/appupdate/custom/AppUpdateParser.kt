/*
 * Converts the check response text into the UpdateEntity the update library consumes. The text is
 * deserialized to UpdateContent, and only a successful payload with an update object fills in
 * download, version, force and tips. needUpdate compares that data with the installed app to set
 * hasUpdate. Every path returns a non-null entity.
 */
package com.alteto.appupdate.custom

import com.alteto.appupdate.AppUpdate
import com.alteto.appupdate.entity.Update
import com.alteto.appupdate.entity.UpdateContent
import com.xuexiang.xupdate.entity.DownloadEntity
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateParser
import com.xuexiang.xupdate.utils.UpdateUtils

class AppUpdateParser : IUpdateParser {

    /**
     * 这个方法需要自己解析更新数据，并生成更新实体对象提供给框架使用
     *
     * @param content 后台返回的JSON字符串结果
     */
    override fun parseJson(content: String?): UpdateEntity? {
        val updateEntity = UpdateEntity()
        // Null or empty content returns a fresh entity with none of its fields set here.
        if (!content.isNullOrEmpty()) {
            val updateContent = UpdateUtils.fromJson(content, UpdateContent::class.java)
            if (updateContent.success && updateContent.update != null) {
                updateEntity
                    .setIsIgnorable(false)
                    .setIsSilent(false)
                    .setIsAutoInstall(true)
                updateContent.update?.let {
                    val downloadEntity = DownloadEntity()
                    downloadEntity.setDownloadUrl(it.downloadUrl)
                    downloadEntity.setShowNotification(true)
                    updateEntity.setDownLoadEntity(downloadEntity)
                    updateEntity.setVersionCode(it.versionCode)
                    updateEntity.setVersionName(it.versionName)
                    updateEntity.setHasUpdate(needUpdate(it))
                    // Force is on only when the value equals Update.FORCE_UPDATE; any other value
                    // is optional.
                    updateEntity.setForce(it.force == Update.FORCE_UPDATE)
                    updateEntity.setUpdateContent(it.tips)
                }
                return updateEntity
            }
            // Reached when success is false or update is null.
            updateEntity.setHasUpdate(false)
        }
        return updateEntity
    }

    /**
     * 检查是否需要更新
     *
     * @param result 更新检查的结果
     */
    private fun needUpdate(result: Update): Boolean {
        // A positive versionCode takes priority: server 12 against installed 11 gives true. With 0
        // or less, the version names are compared instead, and a null or empty name means no
        // update.
        return if (result.versionCode > 0) {
            result.versionCode > UpdateUtils.getVersionCode(AppUpdate.APP)
        } else {
            !result.versionName.isNullOrEmpty() && UpdateUtils.compareVersionName(result.versionName!!, UpdateUtils.getVersionName(AppUpdate.APP)) > 0
        }
    }
}
