/*
 * A Robolectric shadow in place of PdfRenderer. Its constructor loads the descriptor into a pdfbox
 * PDDocument held on the shadow; openPage builds a real PdfRenderer.Page whose own ShadowPage
 * finds that document by extracting the owner's shadow; page size and drawing then read the page
 * by index. Closing the renderer closes the document, so pages must be drawn before that, while
 * closing a page and both finalizers do nothing.
 */
package com.elsadex.fb.netprint.kantan.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * Host part, not the app: the platform's PdfRenderer draws with the device's native PDF library, which
 * Robolectric lacks. This shadow reads and draws the pages with pdfbox-android, for the members the app calls.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    /**
     * The PdfRenderer this shadow backs, passed as the owner when pages are built.
     */
    @RealObject
    private lateinit var real: PdfRenderer
    /**
     * Not private, because ShadowPage reads it through the owner's shadow.
     */
    lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // Loads the whole document from the descriptor's stream at construction, so page count and
        // pages need no further reads from the file.
        document = PDDocument.load(FileInputStream(input.fileDescriptor))
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter(PdfRenderer::class.java, real), ClassParameter(Int::class.java, index))

    @Implementation
    protected fun close() = document.close()

    @Implementation
    protected fun finalize() {}

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private lateinit var renderer: ShadowPdfRenderer
        private var index = 0

        @Implementation
        protected fun __constructor__(owner: PdfRenderer, index: Int) {
            renderer = Shadow.extract(owner)
            this.index = index
        }

        /** Page sizes in points, as the platform gives them. */
        @Implementation
        protected fun getWidth(): Int = renderer.document.getPage(index).mediaBox.width.toInt()

        @Implementation
        protected fun getHeight(): Int = renderer.document.getPage(index).mediaBox.height.toInt()

        /** The app passes no clip and no matrix: the page fills the bitmap. */
        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            // pdfbox renders at scale 1 (72 dpi), and drawBitmap then stretches the whole page to
            // the destination bitmap whatever its aspect ratio; renderMode is not used.
            val page = PDFRenderer(renderer.document).renderImage(index)
            Canvas(destination).drawBitmap(page, null, Rect(0, 0, destination.width, destination.height), null)
        }

        @Implementation
        protected fun close() {}

        @Implementation
        protected fun finalize() {}
    }
}
