package com.elsadex.fb.netprint.kantan.weight.cropview

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * A bitmap with the rotation it is shown at. Width and height are those after the rotation, and
 * rotateMatrix turns the bitmap about its centre into that box.
 */
class RotateBitmap(var bitmap: Bitmap?, private val rotation: Int) {

    private val isOrientationChanged: Boolean
        get() = rotation / 90 % 2 != 0

    val width: Int
        get() = bitmap?.let { if (isOrientationChanged) it.height else it.width } ?: 0

    val height: Int
        get() = bitmap?.let { if (isOrientationChanged) it.width else it.height } ?: 0

    val rotateMatrix: Matrix
        get() {
            val matrix = Matrix()
            val b = bitmap
            if (b != null && rotation != 0) {
                matrix.preTranslate(-b.width / 2f, -b.height / 2f)
                matrix.postRotate(rotation.toFloat())
                matrix.postTranslate(width / 2f, height / 2f)
            }
            return matrix
        }

    fun recycle() {
        bitmap?.recycle()
        bitmap = null
    }
}
