/*
 * Declares one callback, which reports a preview click by an integer tag.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

/**
 * 画像プレビュー使用する　ClickListener
 */
interface OnPreviewClickListener {
 fun onPreviewClick(tag: Int)
}
