/*
 * Wraps a RequestBody to report upload progress: bytes pass through UploadSink, which keeps a
 * running total and hands it, with the wrapped body's length, to the listener after each write.
 */
package com.elsadex.fb.netprint.kantan.http.uploadFiles

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class UploadRequestBody(private val mRequestBody: RequestBody, private val mUploadListener: UploadListener)
    : RequestBody() {


    override fun contentType(): MediaType? {
        return mRequestBody.contentType()
    }

    override fun contentLength(): Long {
        return mRequestBody.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        // A cancel seen before writing starts makes this write nothing.
        if (mUploadListener.isCancel) {
            return
        }
        val bufferedSink = UploadSink(sink).buffer()
        mRequestBody.writeTo(bufferedSink)
        // Flushing sends the buffered tail through UploadSink so it is counted too.
        bufferedSink.flush()
    }

    inner class UploadSink(delegate: Sink) : ForwardingSink(delegate) {

        private var byteWritten: Long = 0

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            byteWritten += byteCount

            //進捗を通知する
            mUploadListener.onRequestProgress(byteWritten, contentLength())
        }
    }
}
