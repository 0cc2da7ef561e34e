/*
 * Relays upload progress to a Handler and reads cancellation from the shared StopThreadListener.
 * Once cancelled, a live observer given through setDisposable is disposed and no message goes out;
 * with no observer, or one already disposed, progress messages keep going.
 */
package com.elsadex.fb.netprint.kantan.http.uploadFiles

import android.os.Handler
import android.os.Message
import com.elsadex.fb.netprint.kantan.activity.StopThreadListener
import io.reactivex.observers.DisposableObserver
import retrofit2.Response

class UploadListenerImp(private val progressHandler: Handler, private val stl: StopThreadListener) : UploadListener {
    private var disposable: DisposableObserver<Response<String>>? = null

    override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {

        if (isCancel) {
            //キャンセルの場合：DisposableObserverがnull以外の場合:dispose
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
                return
            }
        }

        // 進捗メッセージの生成と送信
        val message = Message()
        // arg1 gets the running byte total narrowed to Int, and arg2 is always -1.
        message.arg1 = bytesWritten.toInt()
        message.arg2 = -1
        progressHandler.sendMessage(message)
    }

    override val isCancel: Boolean
        get() = stl.isCancel

    fun setDisposable(disposableIn: DisposableObserver<Response<String>>) {
        disposable = disposableIn
    }

}
