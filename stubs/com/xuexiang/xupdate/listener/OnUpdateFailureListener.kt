// Stand-in for the update engine.
package com.xuexiang.xupdate.listener

import com.xuexiang.xupdate.entity.UpdateError

interface OnUpdateFailureListener {
    fun onFailure(error: UpdateError?)
}
