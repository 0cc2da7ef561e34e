/*
 * Holds one photo's conversion outputs and error flag. isOverflow10M checks the PDF size on disk.
 */
package com.elsadex.fb.netprint.kantan.entity

import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import java.io.File

class ImageToPdfItem(val photoImage: PhotoImage, var outJpgPath:String?, var outPdfPath:String?, var isError:Boolean) {

    fun isOverflow10M():Boolean{
        if(outPdfPath != null)if(outPdfPath!!.isNotEmpty()) {
            // A missing file has a length of 0, so it never counts as over 10485760 bytes (10 ×
            // 1024 × 1024).
            if (File(outPdfPath!!).length() > 10485760L) return true
        }
        return false
    }
}
