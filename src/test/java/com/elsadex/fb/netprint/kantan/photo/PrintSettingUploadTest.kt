package com.elsadex.fb.netprint.kantan.photo

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import androidx.appcompat.app.AlertDialog
import android.view.View
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.db.DaoManager
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import printservice.PrintServiceStub
import java.io.File

/** Registering from print settings through the print service stub. */
@RunWith(RobolectricTestRunner::class)
class PrintSettingUploadTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    private lateinit var store: File

    @Before
    fun start() {
        store = tmp.newFolder("store")
        PrintServiceStub.start(443, store.toPath())
        DaoManager.instance.getDaoSession().registrationStatusResultDao.deleteAll()
    }

    @After
    fun stop() = PrintServiceStub.stop()

    private fun finishDialog() = ShadowDialog.getShownDialogs().lastOrNull {
        it.isShowing && it.findViewById<View>(R.id.closeBtn) != null && it.findViewById<View>(R.id.tvUploadingTitle) == null
    }

    /** Taps "register" and waits for the finish dialog; returns the names of the new rows in the main list. */
    private fun register(screen: PrintSettingActivity): List<String?> {
        Thread.sleep(510)
        screen.onRightViewClick()
        waitFor { finishDialog() != null }
        return NpDbUtil().getListData().map { it.fileName }.sortedBy { it }
    }

    @Test
    fun photosOverTenMegabytesAreRegisteredInPartsOfAtMostTenMegabytes() {
        val random = java.util.Random(1)
        val noise = (1..4).map { n ->
            File(app.cacheDir, "noise$n.jpg").also { file ->
                val pixels = IntArray(1760 * 1255) { random.nextInt() or Color.BLACK }
                file.outputStream().use { Bitmap.createBitmap(pixels, 1760, 1255, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
        }
        val screen = openPrintSettings(*noise.toTypedArray())
        Thread.sleep(510)
        screen.onRightViewClick()
        waitFor { latestDialog().isShowing && latestDialog() is AlertDialog && runCatching { messageOf(latestDialog()) }.getOrNull() == app.getString(R.string.automatically_split_files_and_register) }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { finishDialog() != null }
        val parts = store.listFiles()!!.filter { it.name.startsWith("R") }
        assertEquals(parts.size, NpDbUtil().getListData().size)
        assertTrue(parts.size >= 2)
        assertEquals(4, parts.sumOf { it.listFiles()!!.count { f -> f.name.startsWith("file") } })
        parts.forEach { part -> assertTrue(part.listFiles()!!.filter { it.name.startsWith("file") }.sumOf { it.length() } <= 10L * 1024 * 1024) }
    }

    @Test
    fun lPhotosAreRegisteredAndListed() {
        val screen = openPrintSettings(photo("a.jpg"), photo("b.jpg"))
        // both photos go in one registration, named after the first
        assertEquals(listOf("a.jpg"), register(screen))
        tap(finishDialog()!!.findViewById(R.id.closeBtn)!!)
        assertTrue(screen.isFinishing)
        assertTrue(ImagePicker.instance.mSelectedImages.isEmpty())
    }

    @Test
    fun photosOnA4AreMergedIntoOnePdf() {
        val screen = openPrintSettings(photo("a.jpg"), photo("b.jpg"))
        tap(screen.findViewById(R.id.btnPrintSize)!!)
        tap(latestDialog().findViewById(R.id.tvPrintsizeA4)!!)
        tap(screen.findViewById(R.id.sbMargin)!!)
        assertEquals(listOf("a.pdf"), register(screen))
        val row = NpDbUtil().getListData().single()
        assertEquals(listOf(0, 0, 1), listOf(row.paperSize, row.colorMode, row.margin))
    }

    @Test
    fun documentIsRegisteredAsItIs() {
        val pdf = File(app.cacheDir, "report.pdf")
        pdf.writeText("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n3 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n")
        assertEquals(listOf("report.pdf"), register(openPrintSettings(pdf)))
    }

    @Test
    fun refusalIsToldInADialogAndInANotificationWhenInTheBackground() {
        val docx = File(app.cacheDir, "notes.docx").apply { writeText("PK\u0003\u0004") }
        selectFiles(docx)
        val controller = Robolectric.buildActivity(PrintSettingActivity::class.java).setup()
        Thread.sleep(510)
        controller.get().onRightViewClick()
        // the user leaves the app while the upload runs
        controller.pause().stop()
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && messageOf(it) == app.getString(R.string.upload_failed_11202) } == true }
        val notes = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(app.getString(R.string.upload_failed_notification), notes.single().extras.getString("android.text"))
    }
}
