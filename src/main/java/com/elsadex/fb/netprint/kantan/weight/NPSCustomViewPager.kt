package com.elsadex.fb.netprint.kantan.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose paging by swipe can be switched off, e.g. while its page's image is zoomed.
 */
class NPSCustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var canSwipe = true

    fun setCanSwipe(canSwipe: Boolean) {
        this.canSwipe = canSwipe
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            canSwipe && super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // A pinch on a zoom view can end with a pointer index the pager no longer knows.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return canSwipe && super.onTouchEvent(ev)
    }
}
