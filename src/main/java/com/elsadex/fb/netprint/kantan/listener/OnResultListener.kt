/*
 * Receives a request code, a result code and optional Intent data.
 */
package com.elsadex.fb.netprint.kantan.listener

import android.content.Intent

/**
 * 結果を受け取るためのインターフェース
 */
interface OnResultListener {
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
}
