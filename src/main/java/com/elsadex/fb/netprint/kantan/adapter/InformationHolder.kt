/*
 * Binds one information entry into a list row. The row's views are looked up from the binding
 * once, when the holder is built. Each bind then writes the formatted start date, the title after
 * Utils.deleteFixedStrInformationTitle, a click handler that passes the entry back to the
 * listener, and the visibility of the new marker.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.databinding.InformationListItemBinding
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.InfoResult
import com.elsadex.fb.netprint.kantan.listener.OnInformationItemClickListener
import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.Utils

class InformationHolder(informationListItemBinding: InformationListItemBinding) :
    RecyclerView.ViewHolder(informationListItemBinding.root) {

    private val beginningDate: TextView =
        informationListItemBinding.tvBeginningDate
    private val informationTitle: TextView =
        informationListItemBinding.tvInformationTitle
    private val informationItem: LinearLayout =
        informationListItemBinding.llInformationItem
    private val newInfomation: TextView = informationListItemBinding.tvNewInfomation

    /**
     * The click listener is set again on every bind. A recycled row therefore reports the entry it
     * shows now, not the one it was first bound to.
     */
    fun bindData(result: InfoResult, onItemClickListener: OnInformationItemClickListener) {
        beginningDate.text = DateManager.getBeginningDate(result.beginningDate)
        informationTitle.text = Utils.deleteFixedStrInformationTitle(result.informationTitle)
        informationItem.setOnClickListener {
            onItemClickListener.onItemClick(result)
        }
        if(result.isNew) {
            newInfomation.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the marker's space, so rows line up the same way for
            // new and old entries.
            newInfomation.visibility = View.INVISIBLE
        }
    }
}
