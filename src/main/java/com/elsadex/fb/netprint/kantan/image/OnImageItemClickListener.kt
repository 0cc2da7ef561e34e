/*
 * Lets a list item click pass on the clicked view, its album item and position.
 */
package com.elsadex.fb.netprint.kantan.image

import android.view.View
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage

/**
 * 项目的点击事件回调
 */
interface OnImageItemClickListener {
    fun onImageItemClick(view: View, imageItem: PhotoAlbumImage, position: Int)
}
