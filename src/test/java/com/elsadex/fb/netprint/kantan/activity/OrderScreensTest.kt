package com.elsadex.fb.netprint.kantan.activity

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.Uploads.row
import com.elsadex.fb.netprint.kantan.activity.Uploads.upload
import com.elsadex.fb.netprint.kantan.activity.Uploads.waitFor
import com.elsadex.fb.netprint.kantan.db.DaoManager
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import java.io.File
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

/** A finished upload's detail screen and preview, a failed upload's error screen, and deleting from each. */
@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val store by lazy { tmp.newFolder("store") }
    private lateinit var main: MainActivity

    @Before
    fun start() {
        DaoManager.instance.getDaoSession().registrationStatusResultDao.deleteAll()
        PrintServiceStub.start(443, store.toPath())
        row("R20000101-000001", 1)
        upload(store)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the first poll: the upload is done, the unknown id failed
        waitFor { NpDbUtil().getListData().map { it.resultCode } == listOf(0, -1) }
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun stop() = PrintServiceStub.stop()

    /** Taps the list's row at [position] (after the header) and builds the screen it opens. */
    private fun <T : Activity> open(position: Int, screen: Class<T>): T {
        Thread.sleep(600) // taps closer than 0.5 s are dropped
        val list = main.findViewById<RecyclerView>(R.id.swipe_target)!!
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.itemLayout)!!.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun finishedUploadShowsItsDetailThumbnailAndPreview() {
        val done = NpDbUtil().getListData()[0]
        val detail = open(1, OrderDetailActivity::class.java)
        fun text(id: Int) = detail.findViewById<TextView>(id)!!.text.toString()
        assertEquals(done.printID, text(R.id.print_id))
        assertEquals(listOf("1", done.uploadTime, done.endDate), listOf(text(R.id.page_num), text(R.id.upload_time), text(R.id.end_time)))
        assertEquals(detail.getString(R.string.order_cost_multi).format(60), text(R.id.print_cost))
        assertEquals(detail.getString(R.string.password_no_set), text(R.id.secretNumberSetting))

        // the thumbnail from the stub, then the full-screen preview of it
        val thumb = detail.findViewById<View>(R.id.odViewPage)!!.findViewById<ImageView>(R.id.iv_odetail)!!
        waitFor { thumb.scaleType == ImageView.ScaleType.FIT_CENTER }
        thumb.performClick()
        val previewIntent = shadowOf(detail).nextStartedActivity
        val preview = Robolectric.buildActivity(OrderDetailImagePreviewActivity::class.java, previewIntent).setup().get()
        assertEquals("1 / 1", preview.findViewById<TextView>(R.id.tVPageLocation)!!.text.toString())
        val image = preview.findViewById<ImageView>(R.id.divThumb)!!
        waitFor { image.drawable != null }
        preview.findViewById<View>(R.id.iVClose)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)

        Thread.sleep(600)
        detail.onRightViewClick()
        confirm()
        assertTrue(detail.isFinishing)
        assertEquals(listOf(-1), NpDbUtil().getListData().map { it.resultCode })
    }

    @Test
    fun failedUploadShowsTheServiceMessageAndDeletes() {
        val error = open(2, OrderErrorActivity::class.java)
        val text = File("stubs/printservice/messages.tsv").readLines().first { it.startsWith("11204\t") }.substringAfter('\t')
        assertEquals(text, error.findViewById<TextView>(R.id.error_message)!!.text.toString())
        Thread.sleep(600)
        error.onRightViewClick()
        confirm()
        assertTrue(error.isFinishing)
        assertEquals(listOf(0), NpDbUtil().getListData().map { it.resultCode })
    }

    @Test
    fun checkedRowsAreDeletedFromTheList() {
        fun tap(id: Int) {
            Thread.sleep(600)
            shadowOf(Looper.getMainLooper()).idle()
            main.findViewById<View>(id)!!.performClick()
        }
        tap(R.id.selectDelete)
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<RecyclerView>(R.id.swipe_target)!!.findViewHolderForAdapterPosition(2)!!
            .itemView.findViewById<View>(R.id.checkbox)!!.performClick()
        tap(R.id.deleteSelected)
        confirm()
        assertEquals(listOf(0), NpDbUtil().getListData().map { it.resultCode })
        assertEquals(1 + 1, main.findViewById<RecyclerView>(R.id.swipe_target)!!.adapter!!.itemCount)
    }
}
