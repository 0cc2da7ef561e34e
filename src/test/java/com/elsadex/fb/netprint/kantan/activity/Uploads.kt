/*
 * Helpers shared by the screen tests. row() writes a RegistrationStatusResult straight into the
 * app's database, upload() sends a PDF through the app's own WebApi to the print service stub, and
 * waitFor() idles the main looper until a condition holds. Rows inserted before an activity starts
 * appear on its first load. upload() waits first for the success callback and then for the stub's
 * result file, so when it returns the id is known and the job prepared.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.os.Looper
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.WebApi
import com.elsadex.fb.netprint.kantan.http.dataEntity.requestData.RegisterFileParam
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.RegisterFileResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData
import com.elsadex.fb.netprint.kantan.util.DateManager
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rows of the upload list for the screen tests: uploads through the app to the print service stub, or stored rows. */
object Uploads {
    /**
     * Polls every 20 ms for up to 20 seconds, idling the main looper each time so callbacks posted
     * by background threads run.
     */
    fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 20000
        while (!what() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checks the condition once more after the loop, so a timeout fails the test instead of
        // returning quietly.
        assertTrue(what())
    }

    /** A row as the app stores it after an upload, with the given state. */
    fun row(id: String, resultCode: Int, uploadTime: String = DateManager.formatCurrentTimeToyyyyMMddHHmm(), endDate: String = DateManager.getTomorrowDate()) =
        RegistrationStatusResult().apply {
            this.id = id
            this.resultCode = resultCode
            this.uploadTime = uploadTime
            this.endDate = endDate
            printID = "DONE$id"
            fileName = "$id.pdf"
            filePaths = "$id.pdf"
            isGetFileDetail = false
            // Inserted inside apply, so the returned object is the entity handed to the DAO; the
            // screen tests read the app's poll results from it and rely on the app updating this
            // same instance.
            NpDbUtil().insertData(this)
        }

    /** Uploads a one-page PDF through the app's WebApi; the stub (storing in [store]) prepares it. Returns the id. */
    fun upload(store: File): String {
        // Written beside the store folder rather than inside it, so the stub's folder holds only
        // what it was sent.
        val file = File(store.parentFile, "page.pdf").apply {
            writeText("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n" +
                "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n")
        }
        // Set on the callback thread; waitFor reads it from the test thread until it is no longer
        // null.
        var id: String? = null
        val handler = object : HttpResponseHandler {
            override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) { id = (responseData as RegisterFileResult).id }
            // Any error from the upload fails the test with the service's message.
            override fun onError(errorCode: Int, messageStr: String) = throw AssertionError(messageStr)
        }
        // The file travels as a single group holding a single UploadItem.
        val param = RegisterFileParam("", 0, "", 1, 0, arrayListOf(arrayListOf(UploadItem("page.pdf", file.path))), "0")
        WebApi.uploadFileAndPrintSetting(RuntimeEnvironment.getApplication(), handler, param)
        waitFor { id != null }
        // The stub writes result.properties once it has prepared the upload.
        waitFor { File(store, "$id/result.properties").exists() }
        return id!!
    }
}
