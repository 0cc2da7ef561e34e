package com.elsadex.fb.netprint.kantan.weight.cropview

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import java.io.File
import java.io.IOException

/**
 * Decoding helpers of the crop screen.
 */
object CropUtil {

    // Longest side of a decoded bitmap that the view can still draw as one texture.
    private const val MAX_BITMAP_SIDE = 2048

    /**
     * The power of two by which the file must be subsampled so that no side of the decoded bitmap
     * exceeds MAX_BITMAP_SIDE; 1 when it already fits or cannot be read.
     */
    fun calculateBitmapSampleSize(context: Context, file: File): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options)
        var sampleSize = 1
        // Decoders round a subsampled side up, so a side of n decodes to at most MAX only when n <= MAX * s.
        while (options.outWidth > MAX_BITMAP_SIDE * sampleSize || options.outHeight > MAX_BITMAP_SIDE * sampleSize) {
            sampleSize = sampleSize shl 1
        }
        return sampleSize
    }

    /**
     * The clockwise rotation, 0, 90, 180 or 270, that the file's EXIF orientation asks for.
     */
    fun getExifRotation(file: File): Int {
        return try {
            when (ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }
}
