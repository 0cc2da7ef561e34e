/*
 * Builds a 1000x1600 CropView around a solid blue JPEG and drives it with touches sent through the
 * touch function. It finds where the image lands by mapping the drawable's bounds through
 * imageMatrix. The crop box is read by reflection, and every assertion compares the image's mapped
 * edges or size with that box. setUp builds a new view for each test, so pan and zoom never carry
 * over from one test to the next.
 */
package com.elsadex.fb.netprint.kantan.weight.cropview

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.host.touch
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Dragging and pinching a 1760x1255 photo under the L crop box of a 1000x1600 CropView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropViewTest {

    private lateinit var cropView: CropView
    private lateinit var box: RectF

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val file = File(activity.cacheDir, "photo.jpg")
        val bitmap = Bitmap.createBitmap(1760, 1255, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val photoImage = PhotoImage(file.path, OriginalFileItem())
        // The temp path is set to the file just written, so both paths of the PhotoImage name the
        // same JPEG.
        photoImage.copiedToTempPath = file.path
        cropView = CropView(activity)
        activity.setContentView(cropView, ViewGroup.LayoutParams(1000, 1600))
        // Layout runs first, so the view already has its 1000x1600 size when initView is called.
        shadowOf(Looper.getMainLooper()).idle()
        cropView.initView(activity, photoImage, true)
        // Reflection returns the RectF object the view itself holds, so box always shows the
        // view's current crop rectangle.
        box = CropView::class.java.getDeclaredField("mCropRect").run { isAccessible = true; get(cropView) as RectF }
    }

    private fun imageRect(): RectF {
        // The drawable's intrinsic bounds, mapped through imageMatrix, give the rectangle the
        // image covers in view coordinates.
        val d = cropView.drawable
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        cropView.imageMatrix.mapRect(rect)
        return rect
    }

    private fun drag(fromX: Float, fromY: Float, dx: Float) {
        // A single move carries the finger dx to the side at the same y, and then it lifts.
        touch(cropView, MotionEvent.ACTION_DOWN, fromX, fromY)
        touch(cropView, MotionEvent.ACTION_MOVE, fromX + dx, fromY)
        touch(cropView, MotionEvent.ACTION_UP, fromX + dx, fromY)
    }

    private fun pinch(vararg spans: Float) {
        // Both fingers stay on a horizontal line through the box centre, each span apart.
        val cx = box.centerX()
        val cy = box.centerY()
        touch(cropView, MotionEvent.ACTION_DOWN, cx - spans[0] / 2, cy)
        // The index 1 shifted into the action marks the second finger going down, starting at the
        // first span.
        touch(cropView, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - spans[0] / 2, cy, cx + spans[0] / 2, cy)
        for (span in spans) {
            // One move for each span, so the distance between the fingers grows or shrinks step by
            // step before both lift.
            touch(cropView, MotionEvent.ACTION_MOVE, cx - span / 2, cy, cx + span / 2, cy)
        }
        val last = spans.last()
        touch(cropView, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - last / 2, cy, cx + last / 2, cy)
        touch(cropView, MotionEvent.ACTION_UP, cx - last / 2, cy)
    }

    @Test
    fun dragStopsWhereTheImageEdgeMeetsTheBox() {
        // A 3000 px drag to the right goes further than the image can move, so the image must stop
        // with its left edge on the box's left edge, within half a pixel.
        drag(box.centerX(), box.centerY(), 3000f)
        assertEquals(box.left, imageRect().left, 0.5f)
        // The -6000 drag overshoots the other way, so it must stop with the right edges aligned.
        drag(box.centerX(), box.centerY(), -6000f)
        assertEquals(box.right, imageRect().right, 0.5f)
    }

    @Test
    fun dragStartedOutsideTheBoxMovesNothing() {
        val before = RectF(imageRect())
        // Half the box's left and top puts the finger above and to the left of the box, so the
        // image must not move at all.
        drag(box.left / 2, box.top / 2, 300f)
        assertEquals(before, imageRect())
    }

    @Test
    fun pinchZoomStaysBetweenFittingInTheBoxAndTwiceTheFit() {
        // The starting width is the fit that the zoom limits are measured against.
        val fitWidth = imageRect().width()
        // Spans growing from 300 to 1300, more than four times, ask for more zoom than allowed, so
        // the width must stop at twice the fit.
        pinch(300f, 500f, 700f, 900f, 1100f, 1300f)
        assertEquals(2f, imageRect().width() / fitWidth, 0.01f)
        // Shrinking from 900 to 100 asks to zoom out below the fit. The larger of the width and
        // height ratios to the box must then be exactly 1, so the image fits inside the box with
        // one pair of edges on it.
        pinch(900f, 700f, 500f, 300f, 200f, 150f, 100f)
        val image = imageRect()
        assertEquals(1f, maxOf(image.width() / box.width(), image.height() / box.height()), 0.001f)
    }
}
