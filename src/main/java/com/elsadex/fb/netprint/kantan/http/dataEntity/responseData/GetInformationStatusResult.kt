/*
 * Status payload whose code and message Gson maps from the JSON keys "code" and "message".
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

import com.google.gson.annotations.SerializedName

data class GetInformationStatusResult(
        @SerializedName("code")
        val code: Int,
        @SerializedName("message")
        val message: String
) : ResponseData {
}
