/*
 * Feeds a list of image folders to a list view, showing each folder's cover, name and image count,
 * plus a check mark when it is selected. Rows are reused through a view holder kept in each row
 * view's tag. refreshData swaps in a new list, or empties the current one, before asking the view
 * to redraw.
 */
package com.elsadex.fb.netprint.kantan.image

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.databinding.AdapterFolderListItemBinding

class ImageFolderAdapter
/**
 * constructor
 *
 * @param mActivity    activity
 * @param imageFolders imageFolders
 */
    (
    /**
     * activity
     */
    private val mActivity: Activity,
    /**
     * list
     */
    var imageFolders: ArrayList<ImageFolder>
) : BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)

    /**
     * refresh data
     *
     * @param folders folders
     */
    fun refreshData(folders: ArrayList<ImageFolder>) {
        // An empty list clears the held list in place instead of adopting the new one. The held
        // list is the same object that was passed in when the adapter was built.
        if (folders.size > 0) {
            this.imageFolders = folders
        } else {
            this.imageFolders.clear()
        }
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding: ViewHolder
        var currentConvertView = convertView
        // A new row is inflated only when there is nothing to recycle. Its holder is stored in the
        // tag so that later reuse skips the binding lookups.
        if (currentConvertView == null) {
            val itemBinding = AdapterFolderListItemBinding.inflate(mInflater, parent, false)
            binding = ViewHolder(itemBinding)
            currentConvertView = itemBinding.root
            currentConvertView.tag = binding
        } else {
            binding = currentConvertView.tag as ViewHolder
        }

        // getItem gives null past the end, and in that case a recycled row keeps its previous
        // content.
        val imageFolder = getItem(position)
        if (imageFolder != null) {
            if (imageFolder.isSelect) {
                binding.folderCheck.visibility = View.VISIBLE
            } else {
                binding.folderCheck.visibility = View.GONE
            }

            binding.folderName.text = imageFolder.name
            // The format string is read from resources on every bind and filled with the folder's
            // image count.
            binding.imageCount.text = String.format(mActivity.getString(R.string.image_number), imageFolder.count)
            Glide.with(mActivity).load(imageFolder.imageUri!!).into(binding.cover)
        }
        return currentConvertView!!
    }

    /**
     * item
     */
    private inner class ViewHolder(adapterFolderListItemBinding: AdapterFolderListItemBinding) {
        internal var cover: ImageView
        internal var folderName: TextView
        internal var imageCount: TextView
        internal var folderCheck: ImageView

        init {
            cover = adapterFolderListItemBinding.ivCover
            folderName = adapterFolderListItemBinding.tvFolderName
            imageCount = adapterFolderListItemBinding.tvImageCount
            folderCheck = adapterFolderListItemBinding.ivFolderCheck
        }

    }

    // A position past the end gives null instead of throwing. Negative positions are not checked
    // here.
    override fun getItem(position: Int): ImageFolder? {
        return if (imageFolders.size > position) {
            imageFolders[position]
        } else null

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return imageFolders.size
    }
}
