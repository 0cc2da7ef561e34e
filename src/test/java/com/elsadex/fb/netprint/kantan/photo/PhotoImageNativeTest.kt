/*
 * Runs PhotoImage's native image steps on real files: padding a photo to L proportions, encoding a
 * crop box, turning a PNG into a JPEG upload, merging JPEGs into a PDF, and failing on content
 * that is not a picture. Each test draws a picture with AWT whose left half is red and right half
 * blue, writes it under a temporary folder and runs one PhotoImage step. The output is then read
 * back with ImageIO or PDFBox. Colours are checked at pixels chosen away from the red-blue
 * boundary and the margin edges, so JPEG smearing does not affect the result.
 */
package com.elsadex.fb.netprint.kantan.photo

import com.elsadex.fb.netprint.kantan.util.ImageProcessException
import com.tom_roush.pdfbox.pdmodel.PDDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import javax.imageio.ImageIO
import kotlin.math.abs

/**
 * The native libraries behind PhotoImage: nativeEncode (PhotoImage-jni) and jpeg2Pdf (image2pdf).
 * A JVM loads a native library into one class loader only, so every test that makes a PhotoImage
 * runs in the same Robolectric sandbox (the same graphics mode as CropViewTest).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoImageNativeTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * RGB values without alpha; assertColor compares only the low 24 bits.
     */
    private val red = 0xff0000
    private val blue = 0x0000ff
    private val white = 0xffffff

    /** A photo whose left half is red and right half blue. */
    private fun photo(w: Int, h: Int, format: String = "jpg"): String {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.RED
        g.fillRect(0, 0, w / 2, h)
        g.color = Color.BLUE
        // w - w / 2 also covers the odd column when w is odd, so the two fills always tile the
        // whole width.
        g.fillRect(w / 2, 0, w - w / 2, h)
        g.dispose()
        val f = File.createTempFile("photo", ".$format", tmp.root)
        ImageIO.write(img, format, f)
        return f.path
    }

    private fun assertColor(expected: Int, img: BufferedImage, x: Int, y: Int) {
        val c = img.getRGB(x, y)
        // Checks blue, green and red in turn (shifts 0, 8 and 16), and each must differ from the
        // expected value by at most 23.
        assertTrue("pixel $x,$y is ${Integer.toHexString(c)}",
            (0..16 step 8).all { abs((c shr it and 255) - (expected shr it and 255)) < 24 })
    }

    @Test
    fun squarePhotoGetsWhiteMarginsAndUploadIsCapped() {
        val image = PhotoImage(photo(1200, 1200), null)
        // Each test asserts this copy first, so a failed copy stops the test before the step it
        // tests.
        assertTrue(image.copyOriginalFile())
        image.imageDefaultCropOrWhiteLSize()

        // Display: padded to 1200 * 1.429 wide at full size.
        val display = ImageIO.read(image.displayFileLSize)
        // 1200 * 1.429 = 1714.8, kept as 1714; the extra 514 px splits into about 257 px of white
        // on each side, so red runs from 257 to 857 and blue from 857 to 1457.
        assertEquals(listOf(1714, 1200), listOf(display.width, display.height))
        assertColor(white, display, 100, 600)
        assertColor(red, display, 400, 600)
        assertColor(blue, display, 1300, 600)
        assertColor(white, display, 1614, 600)
        // Upload: padded to 1.433, then scaled down to the 1550 long side with its margins.
        val upload = ImageIO.read(image.uploadFileLSize)
        // 1200 * 1.433 = 1719.6, and scaling that width to 1550 makes the height 1200 * 1550 /
        // 1719.6 ≈ 1081; each margin shrinks from about 260 px to about 234 px, so x=200 and
        // x=1350 fall in white.
        assertEquals(listOf(1550, 1081), listOf(upload.width, upload.height))
        assertColor(white, upload, 200, 540)
        assertColor(red, upload, 270, 540)
        assertColor(blue, upload, 1280, 540)
        assertColor(white, upload, 1350, 540)
    }

    @Test
    fun cropBoxPastTheLeftEdgeKeepsItsPartWithWhite() {
        val image = PhotoImage(photo(800, 600), null)
        assertTrue(image.copyOriginalFile())
        // As CropView gives it: a 500x600 box from x=-100, written at half size.
        image.encodeFileCropView(250, 300, 0, 0, 100, 0, 0, 0, 500, 600, true)

        // The box spans x=-100 to 400, so the first 100 px of it lie outside the photo; after
        // halving, x=0 to 50 is white and x=50 to 250 is the photo's red half.
        val display = ImageIO.read(image.displayFileLSize)
        assertEquals(listOf(250, 300), listOf(display.width, display.height))
        assertColor(white, display, 20, 150)
        assertColor(red, display, 80, 150)
        assertColor(red, display, 240, 150)
    }

    @Test
    fun pngPhotoIsUploadedAsJpeg() {
        val image = PhotoImage(photo(1200, 1200, "png"), null)
        assertTrue(image.copyOriginalFile())
        image.imageDefaultCropOrWhiteLSize()
        image.copyImageEdge(4)

        // FF D8 is the JPEG start-of-image marker, so the upload is JPEG even though the source
        // was a PNG.
        val head = image.uploadFileLSize!!.readBytes().take(2).map { it.toInt() and 255 }
        assertEquals(listOf(0xFF, 0xD8), head)
        assertEquals(1550, ImageIO.read(image.uploadFileLSize).width)
    }

    @Test
    fun twoJpegsMergeIntoATwoPagePdf() {
        val landscape = photo(600, 400)
        val portrait = photo(400, 600)

        // Given a list of paths, jpeg2Pdf returns the path of one PDF with a page per image, in
        // list order.
        val pdf = PhotoImage(landscape, null).jpeg2Pdf(arrayListOf(landscape, portrait))

        PDDocument.load(File(pdf)).use { doc ->
            assertEquals(2, doc.numberOfPages)
            // 600 pixels at 300 dpi are 2 inches, 144 points.
            assertEquals(144f, doc.getPage(0).mediaBox.width)
            // 600 px at 300 dpi is 2 inches, and 2 * 72 = 144 points; the portrait page carries
            // its 600 px as its height.
            assertEquals(144f, doc.getPage(1).mediaBox.height)
        }
    }

    @Test
    fun unreadablePictureFailsBothConversions() {
        // A .jpg name over text content: the suffix passes as a picture but the content cannot be
        // decoded.
        val broken = File(tmp.root, "broken.jpg").apply { writeText("no picture") }
        val image = PhotoImage(broken.path, null)
        assertTrue(image.copyOriginalFile())

        // The two conversions fail differently: jpeg2JpegPdf throws ImageProcessException, and
        // jpeg2Pdf on a path throws IOException.
        assertThrows(ImageProcessException::class.java) { image.jpeg2JpegPdf(0) }
        assertThrows(IOException::class.java) { image.jpeg2Pdf(broken.path) }
    }
}
