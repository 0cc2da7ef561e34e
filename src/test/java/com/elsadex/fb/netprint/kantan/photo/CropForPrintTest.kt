/*
 * Checks that a manual L-size crop made on CropImageActivity replaces the default crop shown in
 * the print-settings banner. The test writes a wide photo with a green band on its left edge and
 * opens print settings on it, then taps the preview to get the crop request. It builds the crop
 * screen from that request, moves the photo with synthetic touches and confirms, then hands
 * RESULT_OK back to the print-settings screen. A green pixel at the left edge of the L display
 * file marks the default crop, and its absence marks the manual one.
 */
package com.elsadex.fb.netprint.kantan.photo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.CropImageActivity
import com.elsadex.fb.netprint.kantan.host.touch
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.weight.cropview.CropView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Cropping a wide photo for L size from the print-settings banner. */
@RunWith(RobolectricTestRunner::class)
class CropForPrintTest {

    /**
     * The selection is shared by the whole process, so the screen is destroyed after every test.
     */
    @After
    fun close() = closePrintSettings()

    /**
     * Samples x=2 at mid-height; a green channel over 200 allows for JPEG blur, while the blue
     * area's green channel stays near 0.
     */
    private fun leftEdgeIsGreen(file: File) = BitmapFactory.decodeFile(file.path).run { Color.green(getPixel(2, height / 2)) > 200 }

    @Test
    fun draggedAndPinchedCropShowsInTheBanner() {
        // 2400x1255: a green band on the left, blue elsewhere; the default L crop keeps the middle.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "wide.jpg")
        val bitmap = Bitmap.createBitmap(2400, 1255, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        Canvas(bitmap).drawRect(0f, 0f, 400f, 1255f, Paint().apply { color = Color.GREEN })
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // openPrintSettings applies the default L crop while selecting, so displayFileLSize
        // already exists here.
        val screen = openPrintSettings(file)
        val image = ImagePicker.instance.mSelectedImages[0]
        assertTrue(leftEdgeIsGreen(image.displayFileLSize!!))

        tap(screen.findViewById(R.id.image_preview)!!)
        // The preview tap starts the crop screen for a result; the same request intent is later
        // used to build that screen and to return its result.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertTrue(request.intent.getBooleanExtra("pageSizeType", false))
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, request.intent).setup().get()
        val cropView = crop.findViewById<CropView>(R.id.crop_view)!!
        // The centre of the crop view, the point the gestures below start from.
        val cx = cropView.width / 2f
        val cy = cropView.height / 2f
        // pinch open, then drag the photo to the left as far as it goes
        touch(cropView, MotionEvent.ACTION_DOWN, cx - 50, cy)
        // The second finger is pointer index 1, shifted into the action bits; moving the two
        // fingers from 100 px apart to 160 px apart is a pinch open.
        touch(cropView, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy)
        touch(cropView, MotionEvent.ACTION_MOVE, cx - 80, cy, cx + 80, cy)
        touch(cropView, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 80, cy, cx + 80, cy)
        touch(cropView, MotionEvent.ACTION_UP, cx - 80, cy)
        touch(cropView, MotionEvent.ACTION_DOWN, cx, cy)
        // A 3000 px drag to the left is more than the view can use, so the crop ends up as far to
        // the right as the view allows, away from the green band.
        touch(cropView, MotionEvent.ACTION_MOVE, cx - 3000, cy)
        touch(cropView, MotionEvent.ACTION_UP, cx - 3000, cy)
        // The confirm action is called directly, so the 500 ms double-tap guard is waited out by
        // hand first.
        Thread.sleep(510)
        crop.onRightViewClick()
        waitFor { crop.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)

        // The crop screen's result is delivered to the print-settings screen by hand, matched to
        // the original request intent.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitFor { true }
        assertTrue(image.isManualCropLSize)
        // After the manual crop the L display file no longer starts inside the green band.
        assertFalse(leftEdgeIsGreen(image.displayFileLSize!!))
    }
}
