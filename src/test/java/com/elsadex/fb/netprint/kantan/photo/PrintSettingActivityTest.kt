package com.elsadex.fb.netprint.kantan.photo

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.ImageGridActivity
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Writes a 1760x1255 photo into the app's cache. */
internal fun photo(name: String): File {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
    val bitmap = Bitmap.createBitmap(1760, 1255, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}

/** Selects files as the photo grid and the file chooser do (copy, default L crop for photos). */
internal fun selectFiles(vararg files: File) {
    val picker = ImagePicker.instance
    picker.clearSelectImages()
    // The user has ticked "don't show again" on the automatic-edit prompt.
    NPLocalPreferencesManager.instance.savePrintPromptDialog(true)
    if (!PDFBoxResourceLoader.isReady()) PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication())
    for (file in files) {
        val image = PhotoImage(file.path, OriginalFileItem(), NPFileUtil.isPicture(file.path))
        picker.addSelectImagePreparation(image)
        if (image.isImage) picker.defaultCroppingSelectsPhotoLocalAlbum(4, image)
        picker.addSelectImageFinal(image)
    }
}

internal fun openPrintSettings(vararg files: File): PrintSettingActivity {
    selectFiles(*files)
    val activity = Robolectric.buildActivity(PrintSettingActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** Runs the main looper until [done], while background work finishes. */
internal fun waitFor(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 30000
    while (!done() && System.currentTimeMillis() < until) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
    assertTrue(done())
}

/** Taps a view after the app's double-tap guard (500 ms) has passed. */
internal fun tap(view: View) {
    Thread.sleep(510)
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

internal fun messageOf(dialog: Dialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

@RunWith(RobolectricTestRunner::class)
class PrintSettingActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun PrintSettingActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun PrintSettingActivity.choose(button: Int, item: Int) {
        tap(findViewById(button)!!)
        tap(latestDialog().findViewById(item)!!)
    }

    @Test
    fun twoPhotosOpenOnLSizeInColour() {
        val screen = openPrintSettings(photo("a.jpg"), photo("b.jpg"))
        assertEquals(app.getString(R.string.printsize_l), screen.text(R.id.btnPrintSize))
        assertEquals(app.getString(R.string.printMultiColor), screen.text(R.id.btnColorMode))
    }

    @Test
    fun sizeAndColourChoicesWarnOfLostCrops() {
        val screen = openPrintSettings(photo("a.jpg"), photo("b.jpg"))
        val first = ImagePicker.instance.mSelectedImages[0]
        first.isManualCropLSize = true
        screen.choose(R.id.btnPrintSize, R.id.tvPrintsizeA4)
        val warning = latestDialog() as AlertDialog
        assertEquals(app.getString(R.string.cancel_l_size), messageOf(warning))
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.isManualCropLSize)
        assertEquals(app.getString(R.string.printsize_a4), screen.text(R.id.btnPrintSize))
        // The first move from L to plain paper leaves the colour to be chosen at the printer.
        assertEquals(app.getString(R.string.selectWhenPrint), screen.text(R.id.btnColorMode))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlSmallerLabel)!!.visibility)

        screen.choose(R.id.btnColorMode, R.id.tvPrintBlackWhite)
        assertEquals(app.getString(R.string.printBlackWhite), screen.text(R.id.btnColorMode))

        // 2L makes each photo's default 2L picture, and L sizes print in colour only.
        screen.choose(R.id.btnPrintSize, R.id.tvPrintsize2L)
        waitFor { ImagePicker.instance.mSelectedImages.all { it.displayFile2LSize != null } }
        assertEquals(app.getString(R.string.printsize_2l), screen.text(R.id.btnPrintSize))
        assertEquals(app.getString(R.string.printMultiColor), screen.text(R.id.btnColorMode))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rlSmallerLabel)!!.visibility)
    }

    @Test
    fun shortPasswordAndMoreThan99PagesAreRefused() {
        val pdf = File(app.cacheDir, "long.pdf")
        PDDocument().use { doc ->
            repeat(120) { doc.addPage(PDPage()) }
            val permission = AccessPermission().apply { setCanAssembleDocument(false) }
            doc.protect(StandardProtectionPolicy("owner", "", permission).apply { encryptionKeyLength = 128 })
            doc.save(pdf)
        }
        val screen = openPrintSettings(pdf)
        assertEquals(app.getString(R.string.pdf_page_over_limit_detail), messageOf(latestDialog()))
        assertEquals(app.getString(R.string.printsize_a4), screen.text(R.id.btnPrintSize))
        assertEquals("1～120", screen.text(R.id.btnPageSpecification))

        tap(screen.findViewById(R.id.sbPassword)!!)
        screen.findViewById<EditText>(R.id.secretNumberInput)!!.setText("123")
        Thread.sleep(510)
        screen.onRightViewClick()
        assertEquals(app.getString(R.string.PASSWORD_NOT_RIGHT_ERROR), messageOf(latestDialog()))

        screen.findViewById<EditText>(R.id.secretNumberInput)!!.setText("1234")
        Thread.sleep(510)
        screen.onRightViewClick()
        assertEquals(app.getString(R.string.pdf_page_over_limit_detail), messageOf(latestDialog()))

        // Page removal is locked: the owner password opens the page range, which picks pages 1 to 99.
        tap(screen.findViewById(R.id.btnPageSpecification)!!)
        val ask = latestDialog() as AlertDialog
        editTextIn(ask.window!!.decorView).setText("owner")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val range = latestDialog() as AlertDialog
        range.findViewById<NumberPicker>(R.id.npEndPageIndex)!!.value = 99
        range.findViewById<CheckBox>(R.id.cbSelectPage)!!.isChecked = true
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1～99", screen.text(R.id.btnPageSpecification))
    }

    private fun editTextIn(view: View): EditText = view as? EditText
        ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { i -> runCatching { editTextIn(view.getChildAt(i)) }.getOrNull() }

    @Test
    fun filesAreRemovedAndAddedFromTheBanner() {
        val screen = openPrintSettings(photo("a.jpg"), photo("b.jpg"))
        val banner = screen.findViewById<View>(R.id.settingBanner)!!
        tap(banner.findViewById(R.id.add_image)!!)
        val albums = latestDialog().findViewById<RecyclerView>(R.id.album_recyclerview)!!
        albums.measure(0, 0); albums.layout(0, 0, 1000, 1000)
        tap(albums.findViewHolderForAdapterPosition(0)!!.itemView)
        val grid = shadowOf(app).nextStartedActivity
        assertEquals(ImageGridActivity::class.java.name, grid.component!!.className)
        assertTrue(grid.getBooleanExtra("needResult", false))

        repeat(2) {
            tap(banner.findViewById(R.id.deleteIcon)!!)
        }
        assertTrue(ImagePicker.instance.mSelectedImages.isEmpty())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun priceListAndManualOpenInTheWebView() {
        val screen = openPrintSettings(photo("a.jpg"))
        tap(screen.findViewById(R.id.tvPriceHint)!!)
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra("url")!!.endsWith("pricelist.html"))
        val copies = screen.findViewById<TextView>(R.id.tv_NumCopiesContent)!!
        val span = (copies.text as Spanned).getSpans(0, copies.text.length, ClickableSpan::class.java).single()
        Thread.sleep(510)
        span.onClick(copies)
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra("url")!!.endsWith("print_manual.html"))
    }
}
