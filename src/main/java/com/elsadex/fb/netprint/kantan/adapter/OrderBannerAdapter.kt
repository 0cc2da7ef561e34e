/*
 * Pages through an order's images in a ViewPager. The image URLs come from one string on the order
 * record, split on "*". Each page inflates its own binding, loads its URL with Glide, and keeps a
 * loading indicator visible until the load succeeds or fails. For paper sizes 4 and 6, the loaded
 * bitmap is trimmed by a few pixels on each edge. Tapping a page opens the full-screen preview
 * through the hosting activity's launcher, passing the whole URL list, the tapped index and the
 * paper size.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.OrderDetailActivity
import com.elsadex.fb.netprint.kantan.activity.OrderDetailImagePreviewActivity
import com.elsadex.fb.netprint.kantan.databinding.OdviewpagerDetailBinding
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult

class OrderBannerAdapter(val context: Context,private val activity: OrderDetailActivity, val orderInfo: RegistrationStatusResult) :
    PagerAdapter() {
    private val mInflater = LayoutInflater.from(activity)
    private val thumbnailURLList: List<String>

    init {
        // The split is done once, in init. For "a*b" the pager gets two pages, in that order.
        thumbnailURLList = orderInfo.pathUrls.split("*")
    }

    override fun getCount(): Int {
        return thumbnailURLList.size
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        // instantiateItem returns the page's root view as the page object, so identity is enough
        // to match them.
        return view === item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent. The root is attached to the container by hand before
        // instantiateItem returns.
        val odviewpagerDetailBinding = OdviewpagerDetailBinding.inflate(mInflater)
        val ivOdetail = odviewpagerDetailBinding.ivOdetail
        val pbLoading = odviewpagerDetailBinding.pbLoading

        Glide.with(context)
            .load(thumbnailURLList[position])
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    when (orderInfo.paperSize) {
                        // Paper sizes 4 and 6: trim the image border before showing it
                        6, 4 -> {
                            // Landscape images lose 4 px from the left and right and 3 px from the
                            // top and bottom. For example, 1000x750 is cropped from (4,3) to a
                            // 992x744 region. Portrait images swap these margins.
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
                            ivOdetail.setImageBitmap(bitmap)
                        }
                        else -> {
                            ivOdetail.setImageDrawable(resource)
                        }
                    }
                    // A loaded image is fitted to the view. The failure path uses CENTER_INSIDE
                    // instead, so the fallback icon is not scaled up.
                    ivOdetail.scaleType = ImageView.ScaleType.FIT_CENTER
                    pbLoading.visibility = View.GONE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    ivOdetail.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    ivOdetail.setImageResource(R.mipmap.print_picture_load_fail)
                    pbLoading.visibility = View.GONE
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // NOOP
                }
            })

        // position is captured for each page, so a tap opens the preview at that page's own index.
        ivOdetail.setOnClickListener {
            val intent = Intent(context, OrderDetailImagePreviewActivity::class.java)
                .putExtra("thumbnail_urls", thumbnailURLList.toTypedArray())
                .putExtra("position", position)
                .putExtra("paperSize", orderInfo.paperSize)
            // The intent is launched through the activity's result launcher, so
            // OrderDetailActivity gets the result when the preview closes.
            activity.detailPreviewLauncher.launch(intent)
        }

        // PagerAdapter requires the page to be added to the container here. The returned root is
        // the object that isViewFromObject later compares.
        container.addView(odviewpagerDetailBinding.root)
        return odviewpagerDetailBinding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page after
        // notifyDataSetChanged, instead of keeping existing pages.
        return POSITION_NONE
    }
}
