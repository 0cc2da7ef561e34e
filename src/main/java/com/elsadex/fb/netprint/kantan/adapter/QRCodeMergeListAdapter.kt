/*
 * Shows a read-only list of registration results for merging QR codes, with each row filled in by
 * QRCodeMergeListHolder. setDatas replaces the whole list and redraws every row.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.databinding.QrcodeListItemBinding
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult

class QRCodeMergeListAdapter(private val mActivity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)

    private var mDatas: List<RegistrationStatusResult> = mutableListOf()


    /**
     * Keeps the given list itself, so changes the caller later makes to it appear only after
     * notifyDataSetChanged runs again.
     */
    fun setDatas(mDatas: List<RegistrationStatusResult>) {
        this.mDatas = mDatas;
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val qrcodeListItemBinding = QrcodeListItemBinding.inflate(mInflater, parent, false)
        return QRCodeMergeListHolder(qrcodeListItemBinding, mActivity)
    }

    /**
     * Only QRCodeMergeListHolder instances are filled in; any other holder type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QRCodeMergeListHolder) {
            holder.bindData(mDatas[position])
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
