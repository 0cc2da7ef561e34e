package com.elsadex.fb.netprint.kantan.http.fileError

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.MessageInfo
import com.google.gson.Gson
import io.reactivex.observers.DisposableObserver
import java.net.SocketTimeoutException
import retrofit2.Response

/**
 * Turns one HTTP response into exactly one HttpResponseHandler callback. When no handler is set,
 * every outcome is dropped.
 */
class FileError : DisposableObserver<Response<String>>() {

    var mHttpResponseHandler: HttpResponseHandler? = null

    override fun onNext(response: Response<String>) {
        var httpStatusCode: Int = response.code()
        val responseBody = response.body()
        if (responseBody != null) {
            onGetInfoRes(httpStatusCode, responseBody)
        } else {
            try {
                // Without a body, the code from the error body is used as the status code
                val errorBody = response.errorBody()?.source()?.readUtf8()
                // A missing or malformed error body throws here, so the catch reports failure
                // using the original HTTP code and no body.
                httpStatusCode =
                    Gson().fromJson(errorBody, MessageInfo::class.java).code
                onGetInfoRes(httpStatusCode, errorBody)
            } catch (e: Exception) {
                onGetInfoRes(httpStatusCode, null)
            }
        }
    }

    override fun onError(e: Throwable) {

        onGetInfoError(e)
    }

    /**
     * Every outcome is already reported from onNext or onError.
     */
    override fun onComplete() {

    }

    /**
     * 情報取得レスポンス処理
     *
     * #param httpStatusCode httpステータスコード
     * #param response レスポンス情報
     * */
    private fun onGetInfoRes(
        httpStatusCode: Int,
        response: String?
    ) {
        if (null == response) {
            mHttpResponseHandler?.onError(
                -1,
                NPSLiteApp.context.getString(R.string.requestFail)
            )
            return
        }

        try {
            // When the HTTP body was empty, this is the code taken from the error body, so an
            // error body carrying 200 is parsed as a success.
            when (httpStatusCode) {
                -1 -> {
                    // A code of -1 from the server is passed on as 503 with the upload-failed
                    // text.
                    mHttpResponseHandler?.onError(
                        503, NPSLiteApp.context.getText(R.string.upload_failed_503).toString()
                    )
                }
                200 -> {
                    val messageInfo = Gson().fromJson(
                        response,
                        MessageInfo::class.java
                    )

                    mHttpResponseHandler?.onSuccess(httpStatusCode, messageInfo)
                }
                else -> {
                    // Any other code is reported as 3.
                    mHttpResponseHandler?.onError(
                        3,
                        NPSLiteApp.context.getText(R.string.requestFail).toString()
                    )
                }
            }
        } catch (e: Exception) {
            // A 200 body that fails to parse as MessageInfo ends here as -1.
            mHttpResponseHandler?.onError(
                -1,
                NPSLiteApp.context.getString(R.string.requestFail)
            )
        }
    }

    /**
     * 情報取得エラー処理
     *
     * #param throwable エラー情報
     * */
    private fun onGetInfoError(throwable: Throwable) {
        // Walks the cause chain. childThrowableCurr stops one level above the innermost cause, or
        // stays on throwable when it has no cause. For example, A caused by B caused by C leaves
        // childThrowableCurr = B.
        var childThrowableNext: Throwable? = throwable
        var childThrowableCurr = throwable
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
