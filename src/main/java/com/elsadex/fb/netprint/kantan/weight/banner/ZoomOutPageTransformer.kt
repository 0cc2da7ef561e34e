/*
 * Scales each page by its distance from centre: 1.0 at the centre, falling linearly to 0.85 at one
 * page away and beyond. Pages inside that range also shift slightly toward the centre.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 開始時の拡大縮小機能(移动元素のスケーリング比)
 * PageTransformer
 */
class ZoomOutPageTransformer : ViewPager.PageTransformer {
    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MAX_SCALE = 1.0f
    }

    override fun transformPage(page: View, position: Float) {
        // position位于0取出来的比例是MAX_SCALE，绝对值越大则取出来的比例越小
        if (position < -1) {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        } else if (position <= 1) {
            // At position 0.5 the scale is 0.85 + 0.5 × 0.15 = 0.925.
            val scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE)
            page.scaleX = scaleFactor
            if (position > 0) {
                // This is an offset of about 2 px toward the centre. At exactly 0, translationX
                // keeps its previous value.
                page.translationX = -scaleFactor * 2
            } else if (position < 0) {
                page.translationX = scaleFactor * 2
            }
            page.scaleY = scaleFactor
        } else {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        }
    }
}
