package com.elsadex.fb.netprint.kantan.image

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.PopupWindow
import com.elsadex.fb.netprint.kantan.databinding.PopFolderBinding

/**
 * Folder chooser of the gallery grid: the folder list dropped under the toolbar over a dim masker.
 * A row tap is reported to the listener; a tap on the masker or the margin closes the window, and
 * every close reports popDismiss.
 */
class FolderPopUpWindow(context: Context, adapter: BaseAdapter) : PopupWindow(context) {

    private var onItemClickListener: OnItemClickListener? = null

    init {
        val binding = PopFolderBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.listView.adapter = adapter
        binding.listView.setOnItemClickListener { adapterView, view, position, l ->
            onItemClickListener?.onItemClick(adapterView, view, position, l)
        }
        binding.masker.setOnClickListener { dismiss() }
        binding.margin.setOnClickListener { dismiss() }
        setOnDismissListener { onItemClickListener?.popDismiss() }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun popDismiss()

        fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, l: Long)
    }
}
