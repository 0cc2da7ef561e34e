/*
 * Shows a fixed list of album items, given at construction, in a RecyclerView. Each row is a
 * PrintAlbumWayHolder that gets the click listener when it is created. Binding passes the item at
 * the row's position to that holder.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.databinding.AlbumWayListItemBinding
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.photo.AlbumItem

class PrintAlbumWayAdapter(
    private val mActivity: Activity,
    private val mItemClickListener: OnPrintAlbumWayListClickListener,
    private val mDatas: List<AlbumItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater = LayoutInflater.from(mActivity)
    /**
     * Overwritten by each onCreateViewHolder call, so it holds the holder that was created last.
     */
    private var holder: PrintAlbumWayHolder? = null

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        AlbumWayListItemBinding.inflate(mInflater, parent, false)
            .let {
                return PrintAlbumWayHolder(it, mItemClickListener).also { holder = it }
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PrintAlbumWayHolder) {
            val result = mDatas[position]
            holder.bindData(result)
        }

    }
}
