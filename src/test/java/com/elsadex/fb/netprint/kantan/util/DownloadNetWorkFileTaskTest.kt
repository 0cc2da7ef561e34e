/*
 * Tests how DownloadNetWorkFileTask copies file URIs into the app's temp files and reports the
 * outcome to its listener. download runs the task and pumps the main looper for up to 5 s until
 * the listener answers. It returns either the copied names paired with isError, or the failure
 * message. The test covers naming by content, skipping unsupported files, renaming a duplicate
 * name and failing when nothing is supported.
 */
package com.elsadex.fb.netprint.kantan.util

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.listener.OnDownLoadFileSuccessListener
import com.elsadex.fb.netprint.kantan.listener.SourceType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Picked or shared files are copied into the app's temp files and reported on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadNetWorkFileTaskTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun uri(name: String, head: ByteArray) =
        Uri.fromFile(File(activity.cacheDir, name).apply { writeBytes(head + ByteArray(64)) })

    /** Runs the task and returns what reached the listener: paths and isError, or the failure message. */
    private fun download(vararg uris: Uri): Any {
        var result: Any? = null
        val listener = object : OnDownLoadFileSuccessListener {
            override fun onDownloadSuccess(imagePaths: List<String>, originalFileItems: List<OriginalFileItem>, sourcetype: SourceType, isError: Boolean) {
                // Every success report must pair each copied path with an OriginalFileItem of the
                // same file name, in the same order.
                assertEquals(imagePaths.map { File(it).name }, originalFileItems.map { it.fileName })
                result = imagePaths.map { File(it).name } to isError
            }

            override fun onDownLoadFailed(message: String) {
                result = message
            }
        }
        DownloadNetWorkFileTask(activity, listener, SourceType.LAST_DATA, false).downloadImage(uris.toList())
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the listener never answers within 5 s, !! fails the test with a NullPointerException.
        return result!!
    }

    @Test
    fun supportedFilesAreCopiedAndNamedByContent() {
        val pdf = uri("report.pdf", "%PDF-1.4".toByteArray())
        val jpeg = uri("photo", byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte()))
        val text = uri("notes.txt", "hello".toByteArray())

        // The file without a suffix is named by its JPEG header; the .txt file is left out.
        assertEquals(listOf("report.pdf", "photo.jpg") to true, download(pdf, jpeg, text))
        assertTrue(File(NPFileUtil.getTempFilePath("photo.jpg")).exists())

        // Another file under a name already copied gets a new name.
        val other = Uri.fromFile(File(activity.filesDir, "report.pdf").apply { writeBytes("%PDF-1.7".toByteArray()) })
        assertEquals(listOf("report(1).pdf") to false, download(other))

        // With only an unsupported file nothing is copied, and the failure path reports the
        // not-supported message.
        assertEquals(activity.getString(R.string.not_supported_type_error_message), download(text))
    }
}
