/*
 * Wraps an urgent notice response as a single unparsed string.
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

data class GetUrgentNoticeResult(
        val response: String
) : ResponseData {
}
