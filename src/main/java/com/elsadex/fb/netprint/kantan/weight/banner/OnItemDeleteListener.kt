/*
 * Callback that BannerImageAdapter's delete icon uses to report a page's position.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

interface OnItemDeleteListener {
    fun onItemDelete(position: Int)
}
