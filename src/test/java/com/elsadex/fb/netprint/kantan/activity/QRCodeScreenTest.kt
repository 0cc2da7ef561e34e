/*
 * Drives MainActivity on Robolectric over two finished rows and checks the QR code screen it opens
 * from them. start() clears the shared table, starts the print service stub and inserts both rows
 * before building the activity, so the first list load already holds them; stop() ends the stub
 * after each test. tap() and qrScreen() work as a pair: tap clicks a button inside a list row, and
 * qrScreen takes the one intent that click started and builds QRCodeActivity from it. The
 * preferences singleton is the one the app writes, so the test reads the app's flags and counters
 * straight from it.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.Uploads.row
import com.elsadex.fb.netprint.kantan.activity.Uploads.waitFor
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.db.DaoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.android.controller.ActivityController
import printservice.PrintServiceStub

/** QR codes of finished uploads from the home list: one, merged, shared; the coach marks; the review after the third. */
@RunWith(RobolectricTestRunner::class)
class QRCodeScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same singleton the activity writes to, so the bubble flag and review counter the app
     * stores can be read back here.
     */
    private val prefs = NPLocalPreferencesManager.instance
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var list: RecyclerView

    @Before
    fun start() {
        // One process runs every test, and rows left by other tests would show up in the list and
        // shift the adapter positions tapped below.
        DaoManager.instance.getDaoSession().registrationStatusResultDao.deleteAll()
        PrintServiceStub.start(443, tmp.root.toPath())
        // Both rows are finished (result code 0), so each has a QR button; position 0 is the list
        // header, so they sit at positions 1 and 2.
        row("A", 0)
        row("B", 0)
        // a returning user: terms accepted, store update notice turned off
        prefs.saveTermsAndConditionsShow(false)
        prefs.saveUpdateVersionNotice(true)
        // setup() runs create, start and resume, so the list has loaded the two rows when this
        // returns.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        list = controller.get().findViewById(R.id.swipe_target)!!
    }

    @After
    fun stop() = PrintServiceStub.stop()

    /**
     * Idling the main looper runs pending layout first; without it
     * findViewHolderForAdapterPosition can return null for a row not yet laid out.
     */
    private fun tap(position: Int, button: Int) {
        Thread.sleep(600) // taps closer than 0.5 s are dropped
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(button)!!.performClick()
    }

    /**
     * nextStartedActivity consumes the intent, so each call must follow exactly one activity
     * start; it checks the list row count, that a QR bitmap was drawn and that the window
     * brightness is raised to 0.8.
     */
    private fun qrScreen(rows: Int): QRCodeActivity {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QRCodeActivity::class.java.name, intent.component!!.className)
        val qr = Robolectric.buildActivity(QRCodeActivity::class.java, intent).setup().get()
        assertEquals(rows, qr.findViewById<RecyclerView>(R.id.rvQRCode)!!.adapter!!.itemCount)
        assertNotNull((qr.findViewById<ImageView>(R.id.ivQRCode)!!.drawable as BitmapDrawable).bitmap)
        assertEquals(0.8f, qr.window.attributes.screenBrightness)
        return qr
    }

    @Test
    fun coachMarksShowOnceOverTheFirstFinishedRow() {
        val decor = controller.get().window.decorView
        // findViewsWithText fills the list with every view under the decor whose text matches, so
        // a non-empty list means the bubble is on screen.
        fun shown(text: Int) = ArrayList<View>().also { decor.findViewsWithText(it, app.getString(text), View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        waitFor { shown(R.string.show_qrcode_bubble) }
        // Once the bubble has appeared, the stored first-time flag reads false.
        assertEquals(false, prefs.getHomeBubbleDisplayedFirstTime())
    }

    @Test
    fun oneAndMergedQRCodesShareTheImageAndAskForAReviewAfterTheThird() {
        tap(1, R.id.tvShowQRCode)
        val qr = qrScreen(1)

        // share: the screen's picture as a JPEG through the app's FileProvider
        Thread.sleep(600)
        // The click starts a chooser; its EXTRA_INTENT holds the send intent, and that carries the
        // image URI in EXTRA_STREAM.
        qr.onRightViewClick()
        val chooser = shadowOf(qr).nextStartedActivity
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        // Opening the URI through the resolver and decoding it proves the provider serves a
        // readable image, not only that a URI was built.
        assertNotNull(app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) })

        // The second row alone gives a one-row screen again; this is the second QR screen shown.
        tap(2, R.id.tvShowQRCode)
        qrScreen(1)
        // Marking both rows for merging and then tapping the count button opens one screen listing
        // two rows; with it, three QR screens have been opened.
        tap(1, R.id.tvMergeQRCode)
        tap(2, R.id.tvMergeQRCode)
        Thread.sleep(600)
        controller.get().findViewById<View>(R.id.tvShowQRcodeNum)!!.performClick()
        qrScreen(2)
        assertEquals(3, prefs.getAppEvaluateConditionNum())

        // back on the main screen the review is asked for once; back closes the app
        controller.pause().resume()
        assertEquals(-1, prefs.getAppEvaluateConditionNum())
        controller.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(controller.get().isFinishing)
    }
}
