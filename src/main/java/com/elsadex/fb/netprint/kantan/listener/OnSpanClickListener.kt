/*
 * Parameterless callback fired when a clickable text span is tapped.
 */
package com.elsadex.fb.netprint.kantan.listener

interface OnSpanClickListener {
    fun onSpanClick()
}
