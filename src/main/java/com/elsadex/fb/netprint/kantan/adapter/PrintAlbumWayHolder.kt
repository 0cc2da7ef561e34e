/*
 * Binds one album item into a row. It sets the name text and the icon drawable, and makes a tap on
 * the whole row layout report that item to the listener.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.databinding.AlbumWayListItemBinding
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.photo.AlbumItem

class PrintAlbumWayHolder(
    albumWayListItemBinding: AlbumWayListItemBinding,
    private val mItemClickListener: OnPrintAlbumWayListClickListener
) :
    RecyclerView.ViewHolder(albumWayListItemBinding.root) {

    private val printImageView: ImageView = albumWayListItemBinding.ivAlbumLogo
    private val printNameText: TextView = albumWayListItemBinding.ivAlbumName
    private val itemLayout: RelativeLayout = albumWayListItemBinding.itemLayout

    /**
     * The click handler is replaced on each bind, so a recycled row reports its current item.
     */
    fun bindData(result: AlbumItem) {
        printNameText.text = result.name
        printImageView.setImageDrawable(result.mIcon)
        itemLayout.setOnClickListener { mItemClickListener.onItemClick(result) }
    }
}
