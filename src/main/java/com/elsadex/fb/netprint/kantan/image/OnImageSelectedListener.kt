/*
 * Gets ImagePicker's events: dialog show and dismiss around the background file copy, the
 * selection result, limit notices, and the Disposable of the copy work.
 */
package com.elsadex.fb.netprint.kantan.image

import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import io.reactivex.disposables.Disposable

/**
 * 项目的选中回调
 */
interface OnImageSelectedListener {
    fun onImageSelectListener(position: Int, photoImage: PhotoImage, imageAlbumItem: PhotoAlbumImage)
    fun overLimitNum()
    fun overLimitSize()
    fun disposableCallBack(disposable: Disposable)
    fun showDialogListener()
    fun dismissDialogListener()
}
