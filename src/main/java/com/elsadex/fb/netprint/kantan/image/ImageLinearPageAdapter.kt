package com.elsadex.fb.netprint.kantan.image

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.elsadex.fb.netprint.kantan.databinding.AdapterImageListLinearItemBinding
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import com.elsadex.fb.netprint.kantan.util.Utils

/**
 * Pages of the linear preview: each shows one photo of the folder zoomable, with a spinner until it
 * is loaded and the selection badge, which selects or unselects it as the grid's check does.
 */
class ImageLinearPageAdapter(private val mActivity: Activity, val images: ArrayList<PhotoAlbumImage>) : PagerAdapter() {

    private val mInflater = LayoutInflater.from(mActivity)

    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view === item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = AdapterImageListLinearItemBinding.inflate(mInflater, container, false)
        val imageAlbumItem = images[position]
        binding.ivNumber.setImageResource(Utils.setCheckedNum(imageAlbumItem.selectPosition))
        binding.checkView.setOnClickListener {
            ImageGridHolder.checkImage(mActivity, position, imageAlbumItem)
        }
        Glide.with(mActivity).load(imageAlbumItem.mUri).into(object : DrawableImageViewTarget(binding.divThumb) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                binding.rlLoading.visibility = View.GONE
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                binding.rlLoading.visibility = View.GONE
            }
        })
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /**
     * POSITION_NONE rebuilds every page on notifyDataSetChanged, so the badges follow the selection.
     */
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }
}
