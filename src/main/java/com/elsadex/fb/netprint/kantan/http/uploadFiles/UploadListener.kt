package com.elsadex.fb.netprint.kantan.http.uploadFiles

/**
 * 通信状態を管理、Handlerにメッセージを送るためのインタフェース
 */
interface UploadListener {

    /**
     * 進捗状況をハンドラーに転送する
     */
    fun onRequestProgress(bytesWritten: Long, contentLength: Long)
    /**
     * アップロードがキャンセルしたかどうか
     */
    val isCancel: Boolean
}
