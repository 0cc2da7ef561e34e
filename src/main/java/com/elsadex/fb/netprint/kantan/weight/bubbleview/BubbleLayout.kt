package com.elsadex.fb.netprint.kantan.weight.bubbleview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Container drawn as a speech bubble (the print-size hint of the print settings).
 */
class BubbleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        val arrowHeight = (8 * resources.displayMetrics.density).toInt()
        background = BubbleDrawable(arrowHeight.toFloat(), background)
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowHeight)
    }
}
