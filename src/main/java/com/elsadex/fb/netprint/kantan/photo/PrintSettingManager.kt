/*
 * Reports whether the first image selected in the shared ImagePicker is a picture, as judged by
 * NPFileUtil.
 */
package com.elsadex.fb.netprint.kantan.photo

import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.util.NPFileUtil

class PrintSettingManager {
    fun isNotPictureRes(): Boolean {
        // Requires at least one selected image, because index 0 is read directly.
        return !NPFileUtil.isPicture(imagePicker.mSelectedImages[0].mPath)
    }

    fun isPictureRes(): Boolean {
        return NPFileUtil.isPicture(imagePicker.mSelectedImages[0].mPath)
    }

    val imagePicker = ImagePicker.instance
}
