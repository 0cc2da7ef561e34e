/*
 * Carries a one-way cancel flag: stopUpload sets it and nothing here clears it.
 */
package com.elsadex.fb.netprint.kantan.activity

class StopThreadListener {
    //アップロードキャンセル用フラグ
    var isCancel: Boolean = false
        private set

    fun stopUpload() {
        //すでにキャンセルされている場合はリターン
        if (isCancel) return
        isCancel = true
    }

}
