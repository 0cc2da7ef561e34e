package com.elsadex.fb.netprint.kantan.weight.bubbleview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.elsadex.fb.netprint.kantan.util.Utils

/**
 * Text drawn in a speech bubble whose arrow points down (the coach-mark text of the main list).
 */
class BubbleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        val arrowHeight = Utils.dp2px(context, 8f)
        background = BubbleDrawable(arrowHeight.toFloat())
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowHeight)
    }
}
