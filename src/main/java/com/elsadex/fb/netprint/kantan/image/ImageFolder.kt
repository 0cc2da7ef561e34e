/*
 * Holds one photo folder's display data, its selection and loading flags, and its album images.
 * Two folders are equal when their id and folder info match.
 */
package com.elsadex.fb.netprint.kantan.image

import android.net.Uri
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import java.io.Serializable

class ImageFolder : Serializable {
    var name: String? = null
    var folderInfo: String? = null
    var imageUri: Uri? = null
    var count = 0
    var folderId: Long = 0
    var isSelect = false
    var isLoadingEnd = false
    var images: ArrayList<PhotoAlbumImage>

    init {
        images = ArrayList()
    }

    /**
     * Folder info is compared case-sensitively, and two null infos count as equal. Anything that
     * is not an ImageFolder falls back to identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ImageFolder) {
            return other.folderId == this.folderId && other.folderInfo.equals(this.folderInfo, ignoreCase = false)
        }

        return super.equals(other)
    }
}
