/*
 * Checks two CropUtil helpers against real JPEG files written to the app's cache. One picks a
 * power-of-two sample size from the image's pixel size, and the other reads the rotation from the
 * EXIF orientation tag. Native graphics mode makes compress write real JPEG bytes, so the size and
 * the tags can be read back from the file.
 */
package com.elsadex.fb.netprint.kantan.weight.cropview

import android.app.Application
import android.graphics.Bitmap
import android.media.ExifInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropUtilTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun jpeg(width: Int, height: Int): File {
        // Each file is named by its size, so every call writes a separate file, and only the width
        // and height matter to these tests.
        val file = File(context.cacheDir, "${width}x$height.jpg")
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file
    }

    @Test
    fun sampleSizeIsTheSmallestPowerOfTwoThatBringsBothSidesTo2048() {
        // A 2048 side fits at 1. For 2049, a size of 2 gives 1025. For 8193, a size of 4 still
        // leaves 2048.25, so 8 is needed; the short side has no effect.
        assertEquals(1, CropUtil.calculateBitmapSampleSize(context, jpeg(2048, 1500)))
        assertEquals(2, CropUtil.calculateBitmapSampleSize(context, jpeg(2049, 16)))
        assertEquals(8, CropUtil.calculateBitmapSampleSize(context, jpeg(16, 8193)))
    }

    @Test
    fun exifOrientationGivesTheRotation() {
        val file = jpeg(40, 30)
        // A freshly written JPEG has no orientation tag and must give 0.
        assertEquals(0, CropUtil.getExifRotation(file))
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        assertEquals(90, CropUtil.getExifRotation(file))
    }
}
