/*
 * Reports a view visible only when its visible rect's bottom equals its full height.
 */
package com.elsadex.fb.netprint.kantan.util

import android.graphics.Rect
import android.view.View

object ViewCheckUtils {

    fun checkIsVisible(view: View): Boolean {
        val rect = Rect()
        view.getLocalVisibleRect(rect)
        return rect.bottom == view.height
    }
}
