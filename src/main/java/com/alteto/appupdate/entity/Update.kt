/*
 * Gson-mapped update details; the JSON key appVersion fills versionName.
 */
package com.alteto.appupdate.entity

import com.google.gson.annotations.SerializedName

data class Update(
    var versionCode: Int = 0,
    @SerializedName("appVersion")
    var versionName: String? = null,
    var tips: String? = null,
    var downloadUrl: String? = null,
    var force: Int = 0
) {

    companion object {
        /**
         * Value of force that marks an update as mandatory.
         */
        const val FORCE_UPDATE = 1
    }
}
