/*
 * Converts between pixels and density-independent pixels and reads the screen width, choosing the
 * window API by platform level.
 */
package com.elsadex.fb.netprint.kantan.util

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

object DisplayUtils {
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds non-negative values to the nearest integer: 30 px at
        // density 2.75 gives 10.91 + 0.5, so 11.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    fun getScreenWidth(ctx: Context): Int {
        // From Android R on, the width comes from the current window bounds; earlier levels use
        // the default display's real metrics.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = ctx.getSystemService(WindowManager::class.java)!!
                .currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            ctx.getSystemService(WindowManager::class.java)!!
                .defaultDisplay.getRealMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }
}
