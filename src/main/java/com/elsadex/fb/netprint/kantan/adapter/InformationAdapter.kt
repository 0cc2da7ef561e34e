/*
 * Shows a RecyclerView list of information entries. The entries live in the view model's mData
 * rather than in the adapter, so the list lasts as long as the view model does. setDatas replaces
 * that list, onCreateViewHolder builds an InformationHolder for each row, and onBindViewHolder
 * hands each holder its entry and the shared click listener.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.databinding.InformationListItemBinding
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.InfoResult
import com.elsadex.fb.netprint.kantan.listener.OnInformationItemClickListener
import com.elsadex.fb.netprint.kantan.viewmodel.InformationViewModel

class InformationAdapter(
    private val mActivity: Activity,
    private val onItemClickListener: OnInformationItemClickListener,
    private val mViewModel: InformationViewModel
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater = LayoutInflater.from(mActivity)

    /**
     * Stores the new list in the view model and then rebinds every row through
     * notifyDataSetChanged. No diffing is done, so even unchanged rows redraw.
     */
    fun setDatas(mDatas: ArrayList<InfoResult>) {
        mViewModel.mData = mDatas
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mViewModel.mData.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        InformationListItemBinding.inflate(mInflater, parent, false).let {
            return InformationHolder(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns InformationHolder, so this check passes for every
        // row it creates.
        if (holder is InformationHolder) {
            val result = mViewModel.mData[position]
            holder.bindData(result, onItemClickListener)
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
