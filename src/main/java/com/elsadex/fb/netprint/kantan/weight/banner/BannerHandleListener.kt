/*
 * Callbacks a banner host implements for adding images, toggling checkboxes, tapping previews and
 * deleting items, each keyed by position.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

interface BannerHandleListener {
    fun onAddImageClick()

    fun onCheckboxClick(position: Int): Boolean

    fun onPreviewClick(position: Int)

    fun isCheckboxClicked(position: Int): Boolean

    fun onItemDelete(position: Int)
}
