/*
 * Runs MainActivity against the print service stub over a mixed table: finished rows, an expired
 * row, processing rows whose ids the stub does not know, a row uploaded long ago, and one real
 * upload the stub has not finished preparing. start() swaps RxJava's computation scheduler for a
 * TestScheduler, so the 10-second poll fires only when the test advances that clock; stop() resets
 * the plugins so later tests get the real scheduler. The single test runs in order: first poll on
 * resume, load more, a tap on a row past the first page, a pause and resume, a stub restart with
 * the clock moved on, and pull to refresh.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.db.DaoManager
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.util.DateManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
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
import org.robolectric.Shadows.shadowOf
import printservice.PrintServiceStub
import com.elsadex.fb.netprint.kantan.activity.Uploads.row
import com.elsadex.fb.netprint.kantan.activity.Uploads.upload
import com.elsadex.fb.netprint.kantan.activity.Uploads.waitFor

/** The home list of uploads: pages of ten, load more, pull to refresh and the 10-second status poll. */
@RunWith(RobolectricTestRunner::class)
class UploadListTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Time on a TestScheduler moves only through advanceTimeBy, so no poll fires unless the test
     * asks for it.
     */
    private val clock = TestScheduler()
    private val db = NpDbUtil()
    /**
     * Lazy because the TemporaryFolder root exists only once the rule has run, after the fields
     * are initialized.
     */
    private val store by lazy { tmp.newFolder("store") }

    @Before
    fun start() {
        DaoManager.instance.getDaoSession().registrationStatusResultDao.deleteAll()
        // The poll's 10-second interval runs on this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        PrintServiceStub.start(443, store.toPath())
    }

    @After
    fun stop() {
        PrintServiceStub.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun listShowsTenRowsMoreOnPushAndPollsProcessingRows() {
        val now = DateManager.formatCurrentTimeToyyyyMMddHHmm()
        // The test relies on this row landing past the first ten, so the poll on resume never asks
        // about it.
        val beyond = row("R20000101-000002", 1, now)
        (1..8).forEach { row("F$it", 0, now) }
        // Its end date passed long ago, so the first list load purges it and it never takes a
        // place in the list.
        row("OLD", 0, "2000/01/01 10:00", "2000/01/01 23:59")
        // A processing row whose id the stub does not know; the poll gives it code 11204.
        val unknown = row("R20000101-000001", 1, now)
        // Uploaded through the app; the stub is then left still preparing it.
        val id = upload(store)
        // upload() returns only once this file exists; deleting it leaves the stub reporting the
        // upload as still being prepared.
        File(store, "$id/result.properties").delete()
        // The app inserted its own row during upload(), and the test takes the first row of the
        // list as that row.
        val uploaded = db.getListData().first()
        // Uploaded 6 minutes ago (now minus 360000 ms), past the five-minute limit, so the poll
        // ends it with code 999.
        val late = row(id, 1, SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(System.currentTimeMillis() - 6 * 60 * 1000)))

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val list = main.findViewById<RecyclerView>(R.id.swipe_target)!!
        // The first poll on resume: an error code, a timeout after five minutes, one still processing.
        waitFor { unknown.resultCode == -1 && late.resultCode == -1 }
        assertEquals(11204, unknown.code)
        assertEquals(999, late.code)
        assertEquals(1, uploaded.resultCode)
        // The expired row is gone; ten rows between the header and the load-more footer.
        assertEquals(12, list.adapter!!.itemCount)

        val swipe = main.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)!!
        // Setting the flag starts the next page load, which adds one item to the adapter.
        swipe.isLoadingMore = true
        assertEquals(12 + 1, list.adapter!!.itemCount)
        // A processing row beyond the first page was not polled; a tap refreshes that row.
        assertEquals(1, beyond.resultCode)
        // Scrolling and idling lays out position 12 so its view holder exists, and the sleep
        // clears the 0.5-second tap guard.
        list.scrollToPosition(12)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(600)
        list.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<android.view.View>(R.id.itemLayout)!!.performClick()
        waitFor { beyond.resultCode == -1 }
        assertEquals(1, uploaded.resultCode)

        // A screen on top that pauses the list without stopping it leaves one poll timer, not two.
        val timer = MainActivity::class.java.getDeclaredField("mDisposable").apply { isAccessible = true }
        val poll = timer.get(main) as io.reactivex.disposables.Disposable
        controller.pause().resume()
        // The old Disposable is disposed across pause and resume, so only the timer started on
        // resume keeps polling.
        assertTrue(poll.isDisposed)

        // The service finishes preparing (a restart prepares what is left); the next poll, 10 seconds on, gets the number.
        PrintServiceStub.stop()
        PrintServiceStub.start(443, store.toPath())
        // Advancing the test clock by exactly one interval fires the poll once.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        waitFor { uploaded.resultCode == 0 }
        // A prepared upload gets an 8-character print ID, and the one-page PDF from upload() gives
        // a page count of 1.
        assertEquals(8, uploaded.printID.length)
        assertEquals(1, uploaded.page)

        // Pull to refresh with nothing left processing reloads the first page and stops the spinner.
        swipe.isRefreshing = true
        // With no row left processing, the refresh reloads and clears the flag before the setter
        // returns.
        assertEquals(false, swipe.isRefreshing)
        assertEquals(12, list.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idle()
        // After the reload the app's own upload sits at position 2, with its print ID in the row's
        // text.
        val first = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(uploaded.printID, first.findViewById<android.widget.TextView>(R.id.print_id)!!.text.toString())
    }
}
