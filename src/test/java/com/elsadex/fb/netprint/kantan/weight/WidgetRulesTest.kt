/*
 * Runs Robolectric checks on three of the app's widgets in a 400x700 dp activity. A guide overlay
 * must put its bubble directly above its target and close on a tap. A zoomable preview must hide
 * its page counter while zoomed in. A switch must flip on each click and tell its listener only
 * about real changes. Each test puts its widget into a fresh FrameLayout with show() and idles the
 * main looper, so layout has run before any size or position is read.
 */
package com.elsadex.fb.netprint.kantan.weight

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.elsadex.fb.netprint.kantan.weight.dynamic.ZoomDetailImagePreviewView
import com.elsadex.fb.netprint.kantan.weight.guideview.GuideBuilder
import com.elsadex.fb.netprint.kantan.weight.guideview.SimpleComponent
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h700dp")
class WidgetRulesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and no views
     * are shared between tests.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun show(view: View, width: Int, height: Int, left: Int = 0, top: Int = 0) {
        val root = FrameLayout(activity)
        // The margins place the view at (left, top) inside the root, so a target can sit away from
        // the window edges.
        root.addView(view, FrameLayout.LayoutParams(width, height).apply { leftMargin = left; topMargin = top })
        activity.setContentView(root)
        // Idling runs the pending measure and layout passes, so sizes and window locations are set
        // before any assertion reads them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun guideShowsItsBubbleAboveTheTargetAndGoesOnTap() {
        val target = View(activity)
        // The 100x40 target sits at (150, 500): the bubble's bottom must land on its top edge, and
        // the bubble must be centred on x = 150 + 100 / 2 = 200 in the root.
        show(target, 100, 40, 150, 500)
        val events = ArrayList<String>()
        GuideBuilder().apply {
            setTargetView(target).setAlpha(153).setHighTargetCorner(10).setHighTargetPadding(0).setOverlayTarget(false)
                .setOutsideTouchable(false)
            setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() { events.add("shown") }
                override fun onDismiss() { events.add("dismissed") }
            })
            // The test later takes the mask's first child as this component's bubble.
            addComponent(SimpleComponent("QR", true))
        }.createGuide().apply {
            setShouldCheckLocInWindow(true)
            show(activity)
        }
        // The guide's views are added after show, so the looper is idled again before their
        // positions are read.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as ViewGroup
        // The guide's mask is expected to be the last child added to the decor view, so it is
        // taken from there rather than looked up.
        val mask = decor.getChildAt(decor.childCount - 1) as ViewGroup
        val bubble = mask.getChildAt(0)
        val targetLoc = IntArray(2).also { target.getLocationInWindow(it) }
        val bubbleLoc = IntArray(2).also { bubble.getLocationInWindow(it) }
        // The bubble's top plus its height must equal the target's top, so the bubble sits flush
        // above the target with no gap.
        assertEquals(targetLoc[1], bubbleLoc[1] + bubble.height)
        // Centres may differ by up to 1 px, because halving an odd width can leave half a pixel.
        assertEquals(targetLoc[0] + target.width / 2f, bubbleLoc[0] + bubble.width / 2f, 1f)

        val now = SystemClock.uptimeMillis()
        // A down and up at (5, 5), far from the target, form a tap that must close the guide.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Shown must be reported once, when the guide opens, and dismissed once, on the tap, in
        // that order.
        assertEquals(listOf("shown", "dismissed"), events)
        // A result of -1 means the mask is no longer a child of the decor view.
        assertEquals(-1, decor.indexOfChild(mask))
    }

    @Test
    fun zoomedPreviewHidesThePageCounter() {
        val view = ZoomDetailImagePreviewView(activity)
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        show(view, 400, 400)
        // The value starts as null, so a controller that is never called fails the first assertion
        // instead of passing.
        var showCounter: Boolean? = null
        view.setViewController(object : ZoomDetailImagePreviewView.ImagePreviewViewController {
            override fun setPageLocVisibility(isShow: Boolean) { showCounter = isShow }
        })
        // A scale of 2 is zoomed in, so the counter must be hidden; going back to scale 1 must
        // show it again.
        view.setScale(2f)
        assertEquals(false, showCounter)
        view.setScale(1f)
        assertEquals(true, showCounter)
    }

    @Test
    fun switchFlipsOnTapAndReportsOnlyChanges() {
        val switch = SwitchButton(activity)
        show(switch, 100, 60)
        val reported = ArrayList<Boolean>()
        switch.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) { reported.add(isChecked) }
        })
        // The switch starts unchecked, so the first click must check it and report true.
        switch.performClick()
        assertTrue(switch.isChecked)
        // Setting the state the switch already has must not reach the listener, so reported holds
        // only true from the first click and false from the second.
        switch.isChecked = true
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(listOf(true, false), reported)
    }
}
