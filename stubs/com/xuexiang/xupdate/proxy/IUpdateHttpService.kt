// Stand-in for the update engine.
package com.xuexiang.xupdate.proxy

import com.xuexiang.xupdate.entity.UpdateEntity

fun interface IUpdateHttpService {
    /** GETs url; answers on the main thread with the body or the error */
    fun asyncGet(url: String, callBack: (Result<String>) -> Unit)
}

interface IUpdateParser {
    fun parseJson(content: String?): UpdateEntity?
}
