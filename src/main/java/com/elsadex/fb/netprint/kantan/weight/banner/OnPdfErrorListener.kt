/*
 * Callback carrying a single flag that reports whether a PDF error occurred.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

interface OnPdfErrorListener {
    fun onPdfError(isPdfError: Boolean)
}
