package com.elsadex.fb.netprint.kantan.weight.dynamic

import android.content.Context
import android.util.AttributeSet
import uk.co.senab.photoview.PhotoView

/**
 * Zoomable image of the order-detail preview. It tells its controller whether the page counter may
 * show: only while the image is not zoomed in.
 */
class ZoomDetailImagePreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PhotoView(context, attrs) {

    fun setViewController(viewController: ImagePreviewViewController) {
        setOnMatrixChangeListener {
            viewController.setPageLocVisibility(scale <= minimumScale + ZOOM_TOLERANCE)
        }
    }

    interface ImagePreviewViewController {
        fun setPageLocVisibility(isShow: Boolean)
    }

    companion object {
        // Rounding left in the matrix after zooming back out
        private const val ZOOM_TOLERANCE = 0.01f
    }
}
