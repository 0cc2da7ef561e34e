/*
 * Handles the Retrofit response of a registration status request as an RxJava observer, turning
 * each response or stream failure into one call on mHttpResponseHandler. onNext chooses the
 * success body, or else the error body read as a RegisterFileResult whose code replaces the HTTP
 * status. It hands that text to onGetRegisterStatusRes, where a 200 is parsed into
 * RegistrationStatusResult for onSuccess. Missing or unparsable text is reported with code 5, and
 * any status other than -1 or 200 with code 3. Stream failures go to onGetRegisterStatusError,
 * which picks timeout or generic failure from the cause chain.
 */
package com.elsadex.fb.netprint.kantan.http.getRegistrationStatus

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.RegisterFileResult
import com.google.gson.Gson
import io.reactivex.observers.DisposableObserver
import java.net.SocketTimeoutException
import retrofit2.Response

class GetRegistrationStatus : DisposableObserver<Response<String>>() {

    /**
     * All reports use ?. on this field, so nothing reaches the caller unless it is set before the
     * response is delivered.
     */
    var mHttpResponseHandler: HttpResponseHandler? = null

    /**
     * onNextイベント
     */
    override fun onNext(response: Response<String>) {
        var httpStatusCode: Int = response.code()
        val responseBody = response.body()
        if (responseBody != null) {
            onGetRegisterStatusRes(httpStatusCode, responseBody)
        } else {
            try {
                // Without a body, the code from the error body is used as the status code
                val errorBody = response.errorBody()?.source()?.readUtf8()
                // The error body is parsed only for its code field; if that throws, httpStatusCode
                // keeps response.code(), but the catch passes null, so the text is dropped.
                httpStatusCode =
                    Gson().fromJson(errorBody, RegisterFileResult::class.java).code
                // For example, an error body with code -1 leads to onError(503, ...) with the
                // register status message.
                onGetRegisterStatusRes(httpStatusCode, errorBody)
            } catch (e: Exception) {
                onGetRegisterStatusRes(httpStatusCode, null)
            }
        }
    }

    /**
     * onErrorイベント
     */
    override fun onError(e: Throwable) {
        onGetRegisterStatusError(e)
    }

    override fun onComplete() {

    }

    /**
     * 情報取得レスポンス処理
     * #param statusCode httpステータスコード
     * #param responseBody レスポンス情報
     * */
    private fun onGetRegisterStatusRes(statusCode: Int, responseBody: String?) {
        // No text is reported as 5 whatever statusCode holds.
        if (null == responseBody) {
            mHttpResponseHandler?.onError(
                5,
                NPSLiteApp.context.getString(R.string.requestFail)
            )
            return
        }
        try {
            when (statusCode) {

                -1 -> {
                    mHttpResponseHandler?.onError(
                        503, NPSLiteApp.context.getText(R.string.register_status_failed_503).toString()
                    )
                }
                200 -> {
                    // レスポンス情報に関して
                    val registrationStatusResult = Gson().fromJson(
                        responseBody,
                        RegistrationStatusResult::class.java
                    )

                    mHttpResponseHandler?.onSuccess(
                        statusCode, registrationStatusResult
                    )
                }
                else -> {

                    // Any other status, for example 400 or 500 from the HTTP status line or from
                    // the error body, is reported as 3, so the caller never sees the original
                    // code.
                    mHttpResponseHandler?.onError(
                        3,
                        NPSLiteApp.context.getText(R.string.requestFail).toString()
                    )
                }
            }
        } catch (e: Exception) {

            // Reached when Gson fails on the 200 text; this is reported as 5, the same as a
            // missing body.
            mHttpResponseHandler?.onError(
                5,
                NPSLiteApp.context.getString(R.string.requestFail)
            )
        }
    }

    /**
     * 情報取得エラー処理
     *
     * #param e エラー情報
     * */
    private fun onGetRegisterStatusError(e: Throwable) {
        // Walks the cause chain. childThrowableCurr stops one level above the innermost cause, or
        // stays on e when it has no cause. For example, A caused by B caused by C leaves
        // childThrowableCurr = B.
        var childThrowableNext: Throwable? = e
        var childThrowableCurr: Throwable? = e
        while (null != childThrowableNext?.cause) {
            childThrowableCurr = childThrowableNext
            childThrowableNext = childThrowableNext.cause
        }
        // Code 2 is used only when childThrowableCurr is a SocketTimeoutException. Everything else
        // gives 5.
        if (childThrowableCurr is SocketTimeoutException) {
            mHttpResponseHandler?.onError(
                2,
                NPSLiteApp.context.getText(R.string.netWorkTimeOut).toString()
            )
        } else {
            mHttpResponseHandler?.onError(
                5,
                NPSLiteApp.context.getString(R.string.requestFail)
            )
        }
    }
}
