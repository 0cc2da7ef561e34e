/*
 * Turns one Retrofit response into a callback on mHttpResponseHandler: onSuccess with a
 * GetBulletinResult for HTTP 200 with text, otherwise onError. onNext takes the body, or the error
 * body when the body is null, and passes it to onGetInfoRes. Stream errors go to onGetInfoError,
 * which picks its code from the exception chain. While the handler is null, every outcome is
 * dropped.
 */
package com.elsadex.fb.netprint.kantan.http.bulletin

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetBulletinResult
import io.reactivex.observers.DisposableObserver
import retrofit2.Response
import java.net.SocketTimeoutException

/**
 * 取得告示板Disposable类
 */
class GetBulletinDisposableObserver : DisposableObserver<Response<String>>() {

    var mHttpResponseHandler: HttpResponseHandler? = null

    override fun onComplete() = Unit

    override fun onError(e: Throwable) {
        onGetInfoError(e)
    }

    override fun onNext(t: Response<String>) {
        val statusCode = t.code()
        if (t.body() != null) {
            onGetInfoRes(statusCode, t.body())
        } else {
            //处理ErrorBody
            try {
                val body = t.errorBody()
                // A missing error body gives null and a read failure falls to the catch; both end
                // as error -1.
                val json = body?.source()?.readUtf8()
                onGetInfoRes(statusCode, json)
            } catch (e: Exception) {
                onGetInfoRes(statusCode, null)
            }
        }

    }


    private fun onGetInfoError(throwable: Throwable) {
        //错误信息
        var childThrowableCurr = throwable
        var childThrowableNext = throwable

        //循环,获取最内层异常的上一层异常
        while (childThrowableNext.cause != null) {
            childThrowableCurr = childThrowableNext
            childThrowableNext = childThrowableNext.cause!!
        }
        if (childThrowableCurr is SocketTimeoutException) {
            // Timeouts report code 2, every other failure code 5.
            mHttpResponseHandler?.onError(2, NPSLiteApp.context.getText(R.string.netWorkTimeOut).toString())
        } else {
            mHttpResponseHandler?.onError(5, NPSLiteApp.context.getString(R.string.requestFail))
        }
    }


    /**
     * 获取信息返回结果
     * @param httpStatusCode 访问HttpStatus Code
     * @param response 获取信息返回的内容
     */
    private fun onGetInfoRes(httpStatusCode: Int, response: String?) {
        response?.let {
            try {
                // A non-200 status is error -1 even when the body is readable.
                if (httpStatusCode == 200) {
                    val getBulletinResult = GetBulletinResult(response)
                    mHttpResponseHandler?.onSuccess(httpStatusCode, getBulletinResult)
                } else {
                    //服务器返回错误
                    mHttpResponseHandler?.onError(-1, NPSLiteApp.context.getString(R.string.requestFail))
                }
            } catch (e: Exception) {
                // Failures while building the result or inside onSuccess also become error -1.
                mHttpResponseHandler?.onError(-1, NPSLiteApp.context.getString(R.string.requestFail))
            }
        } ?: run {
            //服务器返回错误
            mHttpResponseHandler?.onError(-1, NPSLiteApp.context.getString(R.string.requestFail))
        }
    }

}
