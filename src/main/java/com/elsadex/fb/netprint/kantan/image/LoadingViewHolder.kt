/*
 * Shows the loading state in the image list's footer by setting the visibility of the progress bar
 * and text together. LOADING shows both. LOADING_COMPLETE hides them but keeps their space, so the
 * footer height stays the same. LOADING_END uses GONE, which removes them from the layout.
 */
package com.elsadex.fb.netprint.kantan.image

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.common.NPConstants
import com.elsadex.fb.netprint.kantan.databinding.LayoutRefreshFooterBinding

/**
 * 图片列表底部的加载状态
 */
class LoadingViewHolder(layoutRefreshFooterBinding: LayoutRefreshFooterBinding) :
    RecyclerView.ViewHolder(layoutRefreshFooterBinding.root) {
    private var pbLoading: ProgressBar = layoutRefreshFooterBinding.pbLoading
    private var tvLoading: TextView = layoutRefreshFooterBinding.tvLoading

    fun initView(loadState: NPConstants.LoadingStatus) {
        when (loadState) {
            NPConstants.LoadingStatus.LOADING -> {
                pbLoading.visibility = View.VISIBLE
                tvLoading.visibility = View.VISIBLE
            }

            NPConstants.LoadingStatus.LOADING_COMPLETE -> {
                pbLoading.visibility = View.INVISIBLE
                tvLoading.visibility = View.INVISIBLE
            }

            NPConstants.LoadingStatus.LOADING_END -> {
                pbLoading.visibility = View.GONE
                tvLoading.visibility = View.GONE
            }
        }
    }
}
