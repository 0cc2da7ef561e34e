/*
 * Holds the selected folder position and image folders across configuration changes.
 */
package com.elsadex.fb.netprint.kantan.viewmodel

import androidx.lifecycle.ViewModel
import com.elsadex.fb.netprint.kantan.image.ImageFolder

class ImageGridViewModel : ViewModel() {
    var position = 0
    var imageFolders:ArrayList<ImageFolder> = ArrayList()
}
