/*
 * Drives the app's WebApi upload, status and error-detail calls against PrintServiceStub, started
 * on port 443 before each test with a fresh store folder. Each API call goes through call, which
 * hands the API a Reply handler and then pumps the Robolectric main looper until a callback lands.
 * finalStatus repeats status calls until processing is over. Uploads are text files written into
 * the temporary folder; pdf builds a minimal page tree with a chosen page count.
 */
package com.elsadex.fb.netprint.kantan.http

import android.os.Looper
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import com.elsadex.fb.netprint.kantan.http.dataEntity.requestData.RegisterFileParam
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.MessageInfo
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.RegisterFileResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import printservice.PrintServiceStub

/** Upload, status and error paths of the app's WebApi against the print service stub (app/service-cert.sh settings). */
@RunWith(RobolectricTestRunner::class)
class PrintServiceUploadTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Captures whichever callback fires. If data is set, the call succeeded; if code is set, it
     * failed. Both still null after call means the 20-second wait ran out.
     */
    private class Reply : HttpResponseHandler {
        var data: ResponseData? = null
        var code: Int? = null
        var message: String? = null
        override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) { data = responseData }
        override fun onError(errorCode: Int, messageStr: String) { code = errorCode; message = messageStr }
    }

    @Before
    fun start() = PrintServiceStub.start(443, tmp.newFolder("store").toPath())

    @After
    fun stop() = PrintServiceStub.stop()

    private fun call(request: (HttpResponseHandler) -> Unit): Reply {
        val reply = Reply()
        request(reply)
        val until = System.currentTimeMillis() + 20000
        // Robolectric's paused main looper runs queued tasks only when idled. The loop therefore
        // idles it every 20 ms until data or code is set, or until 20 seconds pass.
        while (reply.data == null && reply.code == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return reply
    }

    private fun upload(name: String, content: String): Reply {
        val file = File(tmp.root, name).apply { writeText(content) }
        // The nested list is one group holding one UploadItem that names the file's path.
        val param = RegisterFileParam("", 0, "", 1, 0, arrayListOf(arrayListOf(UploadItem(name, file.path))), "0")
        return call { WebApi.uploadFileAndPrintSetting(RuntimeEnvironment.getApplication(), it, param) }
    }

    /** Polls the status until the stub has prepared the upload. */
    private fun finalStatus(id: String): RegistrationStatusResult {
        repeat(100) {
            val status = call { WebApi.getRegisterFileStatus(it, id) }.data as RegistrationStatusResult
            // Code 1 means still processing, as the row read right after upload shows. Any other
            // code ends the poll, which allows up to 100 tries about 100 ms apart.
            if (status.resultCode != 1) return status
            Thread.sleep(100)
        }
        throw AssertionError("still processing")
    }

    @Test
    fun uploadedFileIsListedAndGetsReservationNumber() {
        val reply = upload("report.pdf", pdf(pages = 3))
        assertNull(reply.code)
        val row = NpDbUtil().getListData().first { it.id == (reply.data as RegisterFileResult).id }
        assertEquals(listOf(1, "report.pdf"), listOf(row.resultCode, row.fileName))

        val status = finalStatus(row.id)
        assertEquals(listOf(0, 3), listOf(status.resultCode, status.page))
        assertEquals(8, status.printID.length)
    }

    @Test
    fun refusalsAndFailuresComeBackAsTheAppsCodes() {
        val context = RuntimeEnvironment.getApplication()
        // The docx is refused at upload: the error callback gets code 3 and the app's 11202
        // upload-failed text.
        val refused = upload("notes.docx", "PK\u0003\u0004")
        assertEquals(listOf(3, context.getString(R.string.upload_failed_11202)), listOf(refused.code, refused.message))

        // a PDF without a page tree is registered, then fails; its code's text comes from the message table
        val broken = upload("broken.pdf", "%PDF-1.4\n%%EOF\n").data as RegisterFileResult
        assertEquals(11205, finalStatus(broken.id).resultCode)
        val text = File("stubs/printservice/messages.tsv").readLines().first { it.startsWith("11205\t") }.substringAfter('\t')
        assertEquals(text, (call { WebApi.getErrorDetail(it, "11205") }.data as MessageInfo).message)

        // An id the stub never issued comes back as a status result with code 11204, not as an
        // error callback.
        assertEquals(11204, (call { WebApi.getRegisterFileStatus(it, "R20000101-000001") }.data as RegistrationStatusResult).resultCode)
    }

    private fun pdf(pages: Int): String {
        // Objects 1 and 2 are the catalog and the page tree, and pages start at object 3. So pages
        // = 3 gives Kids of 3 0 R 4 0 R 5 0 R and Count 3.
        val kids = (3 until 3 + pages).joinToString(" ") { "$it 0 R" }
        return "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n" +
            "2 0 obj << /Type /Pages /Kids [$kids] /Count $pages >> endobj\n" +
            (3 until 3 + pages).joinToString("") { "$it 0 obj << /Type /Page /Parent 2 0 R >> endobj\n" } +
            "trailer << /Root 1 0 R >>\n%%EOF\n"
    }
}
