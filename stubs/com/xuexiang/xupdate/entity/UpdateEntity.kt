// Stand-in for the update engine.
package com.xuexiang.xupdate.entity

// The stand-in only prompts: it keeps no flags and no versionCode
class UpdateEntity {
    var hasUpdate = false
    var force = false
    var versionName: String? = null
    var updateContent: String? = null
    var downloadEntity: DownloadEntity? = null

    fun setIsIgnorable(isIgnorable: Boolean) = this
    fun setIsSilent(isSilent: Boolean) = this
    fun setIsAutoInstall(isAutoInstall: Boolean) = this
    fun setVersionCode(versionCode: Int) = this
    fun setHasUpdate(value: Boolean) = apply { hasUpdate = value }
    fun setForce(value: Boolean) = apply { force = value }
    fun setVersionName(value: String?) = apply { versionName = value }
    fun setUpdateContent(value: String?) = apply { updateContent = value }
    fun setDownLoadEntity(value: DownloadEntity) = apply { downloadEntity = value }
}

class DownloadEntity {
    var downloadUrl: String? = null

    fun setDownloadUrl(value: String?) = apply { downloadUrl = value }
    /**
     * Ignored here, while the real DownloadEntity stores the notification flag.
     */
    fun setShowNotification(showNotification: Boolean) = this
}

data class UpdateError(val code: Int)
