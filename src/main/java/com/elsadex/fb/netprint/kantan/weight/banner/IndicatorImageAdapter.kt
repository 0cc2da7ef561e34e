/*
 * RecyclerView adapter for a thumbnail strip over a PhotoImage list, marking the row at index as
 * selected by showing its stroke view. Thumbnails prefer the display-sized file for paper size 4
 * or 6 and otherwise fall back to the copied temp path. resetData and resetIndex both end in
 * notifyDataSetChanged, so every row rebinds and the marker moves. A tap reports the row's
 * position to onIndicatorItemClickListener.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elsadex.fb.netprint.kantan.databinding.IndicatorImageItemBinding
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import java.util.ArrayList

class IndicatorImageAdapter(
    val context: Context,
    mDatas: ArrayList<PhotoImage>,
    onIndicatorItemClickListener: OnIndicatorItemClickListener?,
    paperSize: Int
) :
    RecyclerView.Adapter<IndicatorImageAdapter.ViewHolder>() {
    private var mDatas: ArrayList<PhotoImage>
    private val mInflater: LayoutInflater
    /**
     * Position whose stroke is shown; it is not range-checked, so a value outside 0 until the list
     * size marks no row.
     */
    private var index = 0
    private var onIndicatorItemClickListener: OnIndicatorItemClickListener?
    private var paperSize: Int

    init {
        mInflater = LayoutInflater.from(context)
        this.mDatas = mDatas
        this.onIndicatorItemClickListener = onIndicatorItemClickListener
        this.paperSize = paperSize
    }

    fun resetData(mDatas: ArrayList<PhotoImage>, index: Int, paperSize: Int) {
        this.mDatas = mDatas
        this.paperSize = paperSize
        resetIndex(index)
    }

    fun resetIndex(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Size 4 uses displayFileLSize and size 6 uses displayFile2LSize; any other size, or a
        // missing file, uses the temp copy.
        if (paperSize == 4 && mDatas[position].displayFileLSize != null) {
            Glide.with(context).load(mDatas[position].displayFileLSize!!.path)
                .into(holder.mImg)
        } else if (paperSize == 6 && mDatas[position].displayFile2LSize != null) {
            Glide.with(context).load(mDatas[position].displayFile2LSize!!.path)
                .into(holder.mImg)
        } else {
            Glide.with(context).load(mDatas[position].copiedToTempPath).into(holder.mImg)
        }
        holder.mText.visibility = if (index == position) View.VISIBLE else View.GONE
        // The listener receives the position as bound, which stays current because every data
        // change here rebinds all rows.
        holder.imageLayout.setOnClickListener {
            if (onIndicatorItemClickListener != null) {
                onIndicatorItemClickListener!!.onItemClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = IndicatorImageItemBinding.inflate(mInflater)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    class ViewHolder(indicatorImageItemBinding: IndicatorImageItemBinding) :
        RecyclerView.ViewHolder(indicatorImageItemBinding.root) {
        var mImg: ImageView = indicatorImageItemBinding.indicatorImageItem
        var mText: TextView = indicatorImageItemBinding.imageStroke
        var imageLayout: RelativeLayout = indicatorImageItemBinding.imageLayout
    }
}
