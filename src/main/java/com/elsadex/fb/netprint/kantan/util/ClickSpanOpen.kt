/*
 * A ClickableSpan that passes clicks to an optional listener and draws its text underlined,
 * optionally bold and recoloured.
 */
package com.elsadex.fb.netprint.kantan.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.elsadex.fb.netprint.kantan.listener.OnSpanClickListener

class ClickSpanOpen(
    private var onSpanClickListener: OnSpanClickListener?,
    val color: Int,
    private val isBold: Boolean = false
) : ClickableSpan() {
    override fun onClick(view: View) {
        onSpanClickListener?.onSpanClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        // A color of 0 keeps the link color that super.updateDrawState has already set.
        if (color != 0) {
            ds.color = color
        }
        ds.isFakeBoldText = isBold
    }

    /**
     * After this, clicks do nothing and the span no longer holds the listener.
     */
    fun clearData() {
        onSpanClickListener = null
    }
}
