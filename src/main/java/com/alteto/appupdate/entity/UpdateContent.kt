/*
 * Gson-mapped response envelope whose JSON data key holds the Update.
 */
package com.alteto.appupdate.entity

import com.google.gson.annotations.SerializedName

data class UpdateContent(
    var success: Boolean = false,
    var msg: String? = null,
    @SerializedName("data")
    var update: Update? = null)
