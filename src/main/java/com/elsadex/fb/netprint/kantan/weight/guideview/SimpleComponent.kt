/*
 * Supplies a guide bubble for the Component interface: getView inflates a text bubble showing
 * message, centred horizontally when isMiddle is true and left-aligned otherwise. The other
 * methods place the bubble at the top anchor with centre fit and no x or y offset.
 */
package com.elsadex.fb.netprint.kantan.weight.guideview

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.elsadex.fb.netprint.kantan.databinding.LayoutBubbleTextviewBinding

class SimpleComponent(val message: String, val isMiddle: Boolean) : Component {

    override fun getView(inflater: LayoutInflater?): View {
        // Throws NullPointerException when no inflater is passed.
        val binding = LayoutBubbleTextviewBinding.inflate(inflater!!)
        val tv = binding.bubbleTextView
        tv.text = message
        if (isMiddle) {
            tv.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            tv.gravity = Gravity.LEFT
        }
        // Swallow clicks on the bubble itself
        tv.setOnClickListener {

        }
        return binding.root
    }
    override fun getAnchor(): Int {
        return Component.ANCHOR_TOP
    }

    override fun getFitPosition(): Int {
        return Component.FIT_CENTER
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 0
    }
}
