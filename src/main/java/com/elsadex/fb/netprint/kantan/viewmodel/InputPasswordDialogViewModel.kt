/*
 * Keeps the password dialog's state across recreation: target file path or photo images, their
 * source type, entered password, a count and a cache-error flag.
 */
package com.elsadex.fb.netprint.kantan.viewmodel

import androidx.lifecycle.ViewModel
import com.elsadex.fb.netprint.kantan.listener.SourceType
import com.elsadex.fb.netprint.kantan.photo.PhotoImage

class InputPasswordDialogViewModel : ViewModel(){
    var count: Int = 0

    var filePath:String = ""

    var photoImage: PhotoImage? = null

    var photoImages:ArrayList<PhotoImage>? =null

    var sourcetype: SourceType? = null

    var isErrorCache = false

    var inputPassword:String = ""

}
