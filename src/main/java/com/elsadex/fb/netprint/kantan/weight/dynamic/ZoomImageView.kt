package com.elsadex.fb.netprint.kantan.weight.dynamic

import android.content.Context
import android.util.AttributeSet
import uk.co.senab.photoview.PhotoView

/**
 * Image view of the linear preview that zooms by pinch or double tap and pans when zoomed.
 */
class ZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PhotoView(context, attrs)
