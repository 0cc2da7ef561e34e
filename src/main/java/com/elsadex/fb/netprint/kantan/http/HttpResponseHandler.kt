/*
 * Callback pair through which requests report a parsed response or an integer error code with a
 * message.
 */
package com.elsadex.fb.netprint.kantan.http

import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData

interface HttpResponseHandler {
    fun onSuccess(httpStatusCode: Int, responseData: ResponseData)

    fun onError(errorCode: Int, messageStr: String)
}
