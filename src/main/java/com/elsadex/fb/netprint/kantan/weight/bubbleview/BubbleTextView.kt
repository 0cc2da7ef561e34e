package com.elsadex.fb.netprint.kantan.weight.bubbleview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text drawn in a speech bubble whose arrow points down (the coach-mark text of the main list).
 */
class BubbleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        val arrowHeight = (8 * resources.displayMetrics.density).toInt()
        background = BubbleDrawable(arrowHeight.toFloat(), background)
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowHeight)
    }
}
