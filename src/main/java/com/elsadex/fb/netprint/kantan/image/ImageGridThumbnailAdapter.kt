/*
 * Feeds album photos to a RecyclerView grid, followed by one footer row that shows the loading
 * state. The footer sits at the last position and spans the whole row under a GridLayoutManager.
 * It is redrawn whenever setLoadState changes the state, while every other position binds an
 * ImageGridHolder.
 */
package com.elsadex.fb.netprint.kantan.image

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.common.NPConstants
import com.elsadex.fb.netprint.kantan.databinding.AdapterImageListItemBinding
import com.elsadex.fb.netprint.kantan.databinding.LayoutRefreshFooterBinding
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage

/**
 * This Adapter is to load the specific thumbnail from the GridImage page automatically
 */
class ImageGridThumbnailAdapter(
    private val mActivity: Activity,
    var images: ArrayList<PhotoAlbumImage>?,
    private val listener: OnImageItemClickListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)
    private var loadState = NPConstants.LoadingStatus.LOADING_COMPLETE

    /**
     * Replaces the list without notifying the view, so the caller must trigger a redraw. A null
     * argument becomes an empty list, which still yields the footer row.
     */
    fun refreshData(images: ArrayList<PhotoAlbumImage>?) {
        this.images = images ?: ArrayList()
    }

    fun getItem(position: Int): PhotoAlbumImage {
        return images!![position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SHOW_IMAGE -> {
                ImageGridHolder(AdapterImageListItemBinding.inflate(mInflater, parent, false), mActivity, listener)
            }
            else -> {
                LoadingViewHolder(LayoutRefreshFooterBinding.inflate(mInflater, parent, false))
            }
        }
    }

    /**
     * One extra row is added for the footer; for 5 images this returns 6. With a null list there
     * are no rows, not even the footer.
     */
    override fun getItemCount(): Int {
        return if (images == null) {
            0
        } else {
            images!!.size + 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingViewHolder) {
            holder.initView(loadState)
        } else if (holder is ImageGridHolder) {
            // The position maps straight to the image index because the footer comes last, not
            // first.
            holder.bindData(position, images?.get(position)!!)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // The footer takes every span so it stands alone below the images, while each image
            // takes one span.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == VIEW_TYPE_LOADING) {
                        manager.spanCount
                    } else {
                        IMAGE_SPAN_SIZE
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the footer. With 5 images, itemCount is 6 and position 5 is the
        // loading row.
        return if (position + 1 == itemCount) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_SHOW_IMAGE
        }
    }

    fun setLoadState(loadState: NPConstants.LoadingStatus) {
        this.loadState = loadState
        notifyDataSetChanged()
    }

    companion object {
        private const val VIEW_TYPE_SHOW_IMAGE = 1
        private const val VIEW_TYPE_LOADING = 2
        private const val IMAGE_SPAN_SIZE = 1
    }
}
