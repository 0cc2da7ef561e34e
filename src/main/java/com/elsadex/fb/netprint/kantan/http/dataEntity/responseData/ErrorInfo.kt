package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

import com.google.gson.annotations.SerializedName

/**
 * APIのレスポンスのデータクラス（エラー）
 */
data class ErrorInfo(
        /*
         * エラーコード
         */
        @SerializedName("error")
        val error: Int,
        /*
         * エラーメッセージ
         */
        @SerializedName("message")
        val message: String
) : ResponseData
