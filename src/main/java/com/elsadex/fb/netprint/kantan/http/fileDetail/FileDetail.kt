/*
 * Rx observer that turns a Retrofit string response for file detail into calls on a settable
 * HttpResponseHandler. onNext uses the body, or else reads the error body and takes its code from
 * it. onGetInfoRes then maps that code: 200 parses GetFileDetailResult and reports success, while
 * the other codes report errors with local codes. onError reports network failures as timeout or
 * general errors. Every callback goes through a safe call, so results are dropped silently unless
 * the handler is set before subscribing.
 */
package com.elsadex.fb.netprint.kantan.http.fileDetail

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetFileDetailResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.RegisterFileResult
import com.google.gson.Gson

import io.reactivex.observers.DisposableObserver

import java.net.SocketTimeoutException

import retrofit2.Response

class FileDetail : DisposableObserver<Response<String>>() {

  private var mHttpResponseHandler: HttpResponseHandler?= null

  override fun onNext(t: Response<String>) {
    var code = t.code()
    if (t.body() != null){
      onGetInfoRes(code, t.body())
      return
    }
    try {
      val err = t.errorBody()?.source()?.readUtf8()
      // If the error JSON has a code, it replaces the HTTP status, so a body code of -1 reaches
      // the 503 branch.
      code = Gson().fromJson(err, RegisterFileResult::class.java).code
      onGetInfoRes(code, err)
    } catch (e: Exception) {
      // A null or unparsable error body lands here and ends as a -1 failure.
      onGetInfoRes(code, null)
    }
  }

  override fun onError(e: Throwable) {
    onGetInfoError(e)
  }

  override fun onComplete() {

  }

  /**
   * コールバック用
   *
   * @param httpStatusCode httpステータスコード
   * @param response 返信
   */
  private fun onGetInfoRes(httpStatusCode: Int, response: String?) {
    if (null != response) {
      try {
        when (httpStatusCode) {
          -1 -> {
            mHttpResponseHandler?.onError(503, NPSLiteApp.context.getText(R.string.upload_failed_503).toString())
            return
          }
          200 -> {
            val result = Gson().fromJson(response, GetFileDetailResult::class.java)

            mHttpResponseHandler?.onSuccess(httpStatusCode,result)
            return
          }
          else -> {
            // Any status other than 200 or -1 maps to local error 3.
            mHttpResponseHandler?.onError(3, NPSLiteApp.context.getText(R.string.requestFail).toString())
            return
          }
        }
      } catch (e: Exception) {
        // Covers a 200 body that fails to parse as GetFileDetailResult.
        mHttpResponseHandler?.onError(-1, NPSLiteApp.context.getString(R.string.requestFail))
        return
      }

    } else {
      mHttpResponseHandler?.onError(-1, NPSLiteApp.context.getString(R.string.requestFail))
    }
  }

  private fun onGetInfoError(throwable:Throwable) {
    // ネストがあるエラーは、原因を持つ最後の例外で判定する
    var  e =throwable
    var  cause = throwable
    // For a chain A→B→C this leaves e as B, the last exception that has a cause; with no cause, e
    // stays the throwable itself.
    while (cause.cause != null) {
      e = cause
      cause =  cause.cause!!
    }
    if(e is SocketTimeoutException) {
      //タイムアウト
      mHttpResponseHandler?.onError(2, NPSLiteApp.context.getText(R.string.netWorkTimeOut).toString())
    } else {
      mHttpResponseHandler?.onError(5, NPSLiteApp.context.getString(R.string.requestFail))
    }
  }

  fun getMHttpResponseHandler(): HttpResponseHandler? {
    return mHttpResponseHandler
  }

  fun setMHttpResponseHandler(mHttpResponseHandler: HttpResponseHandler?) {
    this.mHttpResponseHandler = mHttpResponseHandler
  }
}
