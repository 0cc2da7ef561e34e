/*
 * Full-screen, zoomable preview pager for an array of image URLs. Each page inflates a binding
 * that holds a zoom view, an error icon and a loading icon, then loads its URL with Glide. When
 * the load ends, only one of the zoom view and the error icon is left visible, and the loading
 * icon is hidden. Paper sizes 4 and 6 get the same edge trim as the order banner. Every page's
 * zoom view is given the same controller passed in at construction.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elsadex.fb.netprint.kantan.databinding.AdapterOrderDetailImagePreviewItemBinding
import com.elsadex.fb.netprint.kantan.weight.dynamic.ZoomDetailImagePreviewView

/**
 * Simple preview image adapter that load images into [ZoomDetailImagePreviewView] lazily.
 */
class OrderDetailImagePreviewAdapter(
    private val mActivity: Activity,
    private var images: Array<String>,
    private val viewController: ZoomDetailImagePreviewView.ImagePreviewViewController,
    private val paperSize: Int
) : PagerAdapter() {

    private val mInflater = LayoutInflater.from(mActivity)

    /**
     * Reads the URL straight from the array, so a position outside 0 until getCount() throws.
     */
    fun getItem(position: Int): String {
        return images[position]
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view === item
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The item is removed only when it is a View, which instantiateItem always returns.
        if (item is View) container.removeView(item)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = AdapterOrderDetailImagePreviewItemBinding.inflate(mInflater)
        val ivThumb = binding.divThumb
        val iVError = binding.iVError
        val iVLoading = binding.iVLoading

        Glide.with(mActivity as Context)
            .load(images[position])
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    when (paperSize) {
                        // Paper sizes 4 and 6: trim the image border before showing it
                        4, 6 -> {
                            // For example, a portrait 600x800 image is cropped from (3,4) to
                            // 594x792. A landscape image loses 4 px from the left and right and 3
                            // px from the top and bottom instead.
                            val bitmap = if (resource.intrinsicWidth > resource.intrinsicHeight) {
                                val drawable = resource as BitmapDrawable
                                Bitmap.createBitmap(
                                    drawable.bitmap,
                                    4,
                                    3,
                                    drawable.intrinsicWidth - 8,
                                    drawable.intrinsicHeight - 6
                                )
                            } else {
                                val drawable = resource as BitmapDrawable
                                Bitmap.createBitmap(
                                    drawable.bitmap,
                                    3,
                                    4,
                                    drawable.intrinsicWidth - 6,
                                    drawable.intrinsicHeight - 8
                                )
                            }
                            ivThumb.setImageBitmap(bitmap)
                        }
                        else -> {
                            ivThumb.setImageDrawable(resource)
                        }
                    }
                    // On success, both indicators are hidden and only the image is left showing.
                    iVLoading.visibility = View.GONE
                    iVError.visibility = View.GONE
                    ivThumb.visibility = View.VISIBLE
                }

                // On failure, the error icon replaces both the loading icon and the image.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    iVLoading.visibility = View.GONE
                    iVError.visibility = View.VISIBLE
                    ivThumb.visibility = View.GONE
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // NOOP
                }
            })
        // Each page's zoom view gets the shared controller before the page is attached.
        ivThumb.setViewController(viewController)
        container.addView(binding.root)
        return binding.root
    }

    override fun getItemPosition(obj: Any): Int {
        // Returning POSITION_NONE makes every page rebuild after notifyDataSetChanged.
        return POSITION_NONE
    }
}
