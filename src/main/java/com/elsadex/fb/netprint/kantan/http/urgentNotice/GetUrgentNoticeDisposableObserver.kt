/*
 * Turns the reply to an urgent notice request into a call on an HttpResponseHandler: onSuccess
 * with a GetUrgentNoticeResult built from the body for HTTP 200, and onError in every other case.
 * onNext chooses the body, and onGetInfoRes maps the status to an outcome. onError goes through
 * onGetInfoError, which classifies the failure found in the cause chain.
 */
package com.elsadex.fb.netprint.kantan.http.urgentNotice

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetUrgentNoticeResult
import io.reactivex.observers.DisposableObserver
import java.net.SocketTimeoutException
import retrofit2.Response

class GetUrgentNoticeDisposableObserver : DisposableObserver<Response<String>>() {

    // handler
    var mHttpResponseHandler: HttpResponseHandler? = null


    override fun onNext(t: Response<String>) {
        val httpStatusCode = t.code()

        if (t.body() != null) {
            onGetInfoRes(httpStatusCode, t.body())
            // success
        } else {
            try {
                val body = t.errorBody()?.source()?.readUtf8()
                // The HTTP status is kept as it is, so a reply with an error body ends in the -1
                // branch whatever that body contains.
                onGetInfoRes(httpStatusCode, body)
            } catch (e: Exception) {
                // A failed read is passed on as a null body, which also yields error -1.
                onGetInfoRes(httpStatusCode, null)
            }
        }
    }

    override fun onError(e: Throwable) {
        onGetInfoError(e)
    }

    override fun onComplete() {

    }

    /**
     * Http请求返回成功
     */
    private fun onGetInfoRes(httpStatusCode: Int, body: String?) {

        if (body != null) {
            try {
                when(httpStatusCode) {
                    200 -> {
                        // An exception thrown while building the result is caught below and
                        // reported as error -1, the same as a non-200 status.
                        val result = GetUrgentNoticeResult(body)
                        mHttpResponseHandler?.onSuccess(httpStatusCode, result)

                    }
                    else -> {
                        mHttpResponseHandler?.onError(-1,
                                NPSLiteApp.context.getString(R.string.requestFail))
                    }
                }

            } catch (e : Exception) {
                // data error
                mHttpResponseHandler?.onError(-1, NPSLiteApp.context.getString(R.string.requestFail))
            }
        } else {
            mHttpResponseHandler?.onError(-1, NPSLiteApp.context.getString(R.string.requestFail))
        }
    }

    /**
     * Http请求失败
     */
    private fun onGetInfoError(throwable: Throwable) {
        var curThrowable = throwable
        var errorThrowable = throwable
        // This is the same walk as for registration: it classifies the throwable just above the
        // root cause, or the original throwable if it has no cause.
        while(curThrowable.cause != null ) {
            errorThrowable = curThrowable

            curThrowable = curThrowable.cause!!
        }

        when(errorThrowable) {
            is SocketTimeoutException -> {

                mHttpResponseHandler?.onError(2,
                        NPSLiteApp.context.getText(R.string.netWorkTimeOut).toString())
            }
            else -> {
                mHttpResponseHandler?.onError(5,
                        NPSLiteApp.context.getString(R.string.requestFail))
            }
        }

    }
}
