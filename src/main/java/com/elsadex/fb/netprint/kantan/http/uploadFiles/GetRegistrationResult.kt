/*
 * Turns the reply to a file registration request into one call on an HttpResponseHandler: either
 * onSuccess with a parsed RegisterFileResult, or onError with a numeric category and a localized
 * message. onNext picks a status and a body, and onRegisterFileRes maps them to an outcome.
 * onError goes through onRegisterFileError, which classifies transport failures. The handler field
 * is the only state, and it must be set before the stream emits, or every outcome is silently
 * dropped.
 */
package com.elsadex.fb.netprint.kantan.http.uploadFiles

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.RegisterFileResult
import com.google.gson.Gson
import io.reactivex.observers.DisposableObserver
import java.net.SocketTimeoutException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import java.security.cert.CertificateException
import retrofit2.HttpException
import retrofit2.Response

class GetRegistrationResult : DisposableObserver<Response<String>>() {

    // handler
    var mHttpResponseHandler: HttpResponseHandler? = null


    override fun onNext(t: Response<String>) {
        if (t.body() != null ) {
            onRegisterFileRes(t.code(), t.body())
        } else {
            try {
                val body = t.errorBody()?.source()?.readUtf8()
                // With no success body, the code field of the JSON error body is used as the
                // status instead of the HTTP status, so server codes such as 11202 reach the
                // mapping below.
                val result = Gson().fromJson(body, RegisterFileResult::class.java)
                onRegisterFileRes(result.code, body)
            } catch (e : Exception) {
                // If reading or parsing fails, or an absent body gives no object, code 0 with an
                // empty body falls into the generic failure branch.
                onRegisterFileRes(0, "")
            }
        }
    }

    override fun onError(e: Throwable) {
        onRegisterFileError(e)
    }

    override fun onComplete() {

    }

    /**
     * Http请求返回成功
     */
    private fun onRegisterFileRes(httpStatusCode: Int, responseBody: String?) {

        if (responseBody != null) {
            try {
                when(httpStatusCode) {
                    200 -> {
                        val result = Gson().fromJson(responseBody, RegisterFileResult::class.java)
                        // The !! throws when the body parses to null, and the catch below reports
                        // that as category 5.
                        mHttpResponseHandler?.onSuccess(httpStatusCode, result!!)

                    }
                    11202 -> {
                        mHttpResponseHandler?.onError(3,
                                NPSLiteApp.context.getText(R.string.upload_failed_11202).toString())
                    }
                    -1 -> {
                        mHttpResponseHandler?.onError(3,
                                NPSLiteApp.context.getText(R.string.upload_failed_503).toString())
                    }
                    else -> {
                        mHttpResponseHandler?.onError(3,
                                NPSLiteApp.context.getText(R.string.disconnect_upload_failed_other).toString())
                    }
                }

            } catch (e : Exception) {
                // data error
                mHttpResponseHandler?.onError(5, NPSLiteApp.context.getString(R.string.upload_other_error))
            }
        } else {
            mHttpResponseHandler?.onError(5, NPSLiteApp.context.getString(R.string.upload_other_error))
        }
    }

    /**
     * Http请求返回失败
     */
    private fun onRegisterFileError(throwable: Throwable) {
        var curThrowable = throwable
        var errorThrowable = throwable
        // Stops one step short of the root: for a chain A caused by B caused by C, errorThrowable
        // ends as B, while a throwable with no cause is classified itself.
        while(curThrowable.cause != null ) {
            errorThrowable = curThrowable

            curThrowable = curThrowable.cause!!
        }
        // The categories passed on are 2 for HTTP status and timeout errors, 7 for TLS or
        // certificate failures, and 5 for anything else.
        when(errorThrowable) {
            is HttpException -> {
                val requestFailed = String.format(NPSLiteApp.context.getString(R.string.netNpsServerResponseNone),
                        errorThrowable.code())

                mHttpResponseHandler?.onError(2, requestFailed)
            }
            is SocketTimeoutException -> {

                mHttpResponseHandler?.onError(2,
                        NPSLiteApp.context.getText(R.string.netWorkTimeOut).toString())
            }
            is SSLHandshakeException, is CertificateException, is CertPathValidatorException-> {

                mHttpResponseHandler?.onError(7,
                        NPSLiteApp.context.getString(R.string.netNoneFail))
            }
            else -> {
                mHttpResponseHandler?.onError(5,
                        NPSLiteApp.context.getString(R.string.upload_other_error))
            }
        }

    }
}
