/*
 * Callback reporting which indicator thumbnail was tapped, by its adapter position.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

interface OnIndicatorItemClickListener {
    fun onItemClick(position: Int)
}
