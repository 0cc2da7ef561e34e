package com.elsadex.fb.netprint.kantan.weight.guideview

import android.view.LayoutInflater
import android.view.View

/**
 * A view shown by a Guide beside the highlighted target: getAnchor tells on which side of the
 * target, getFitPosition how it lines up along that side, and the offsets (px) shift it further.
 */
interface Component {
    fun getView(inflater: LayoutInflater?): View

    fun getAnchor(): Int

    fun getFitPosition(): Int

    fun getXOffset(): Int

    fun getYOffset(): Int

    companion object {
        const val ANCHOR_LEFT = 1
        const val ANCHOR_TOP = 2
        const val ANCHOR_RIGHT = 3
        const val ANCHOR_BOTTOM = 4
        const val ANCHOR_OVER = 5
        const val FIT_START = 16
        const val FIT_CENTER = 32
        const val FIT_END = 48
    }
}
