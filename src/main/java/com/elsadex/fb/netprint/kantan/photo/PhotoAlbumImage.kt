/*
 * Pairs a file item and a URI with a selection slot, where -1 means unselected.
 */
package com.elsadex.fb.netprint.kantan.photo

import android.net.Uri
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem

class PhotoAlbumImage(val mOriginalFileItem: OriginalFileItem?, val mUri: Uri?, var selectPosition: Int) {
    val isImageAlbumItemSelect: Boolean
        get() = selectPosition != -1
}
