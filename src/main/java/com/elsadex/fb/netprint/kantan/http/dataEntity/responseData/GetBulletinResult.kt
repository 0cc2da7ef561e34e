/*
 * Holds the raw bulletin text taken from a successful response body.
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

data class GetBulletinResult (
    val response: String
) : ResponseData
