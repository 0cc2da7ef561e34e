/*
 * Builds synthetic finger touch events and dispatches them to a view. A clock shared by every call
 * moves forward one second per event, so successive events always carry increasing times.
 */
package com.elsadex.fb.netprint.kantan.host

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

private var time = SystemClock.uptimeMillis()

/** Sends [view] one touch event with a finger at each (x, y) pair of [xy], a second after the last one. */
fun touch(view: View, action: Int, vararg xy: Float) {
    // An odd-length xy drops its last value; five floats give two fingers.
    val count = xy.size / 2
    val properties = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
    val coords = Array(count) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1]; pressure = 1f; size = 1f } }
    time += 1000
    val event = MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    view.dispatchTouchEvent(event)
    event.recycle()
}
