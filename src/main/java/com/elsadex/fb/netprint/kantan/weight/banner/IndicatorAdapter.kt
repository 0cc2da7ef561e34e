/*
 * Draws one indicator dot per page in a RecyclerView, filled for the selected index and hollow for
 * the rest. The count and selection are plain fields: resetData and resetIndex update them, then
 * redraw every row through a single notifyDataSetChanged.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elsadex.fb.netprint.kantan.R

/**
 * [ Indicator Adapter ]
 */
class IndicatorAdapter(size: Int, context: Context) : RecyclerView.Adapter<IndicatorAdapter.ViewHolder>() {

    //保存数据集大小
    private var size: Int = size

    //保存选中
    private var index: Int = 0

    //声明context
    val context: Context = context

    //声明mInflater
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    //刷新数据源大小
    fun resetData(size: Int, index: Int) {
        this.size = size
        // resetIndex already calls notifyDataSetChanged, so a single full refresh covers both the
        // size and the selection change.
        resetIndex(index)
    }

    //刷新指示器
    fun resetIndex(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If index is outside 0 until size, every dot is drawn hollow.
        if (index == position) {
            //更新
            Glide.with(context).load(R.drawable.guide_fill_indicator).into(holder.mImg)
        } else {
            //更新
            Glide.with(context).load(R.drawable.guide_hollow_indicator).into(holder.mImg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is inflated without a parent, so the layout params of the item's root element
        // are not applied.
        val view: View = mInflater.inflate(R.layout.indicator_item, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Throws during holder creation if the layout has no indicator_item view.
         */
        var mImg: ImageView = view.findViewById<ImageView>(R.id.indicator_item)!!
    }
}
