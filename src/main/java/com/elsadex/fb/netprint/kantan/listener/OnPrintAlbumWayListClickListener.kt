/*
 * Click callback that passes the selected AlbumItem row to the implementing screen.
 */
package com.elsadex.fb.netprint.kantan.listener

import com.elsadex.fb.netprint.kantan.photo.AlbumItem

interface OnPrintAlbumWayListClickListener {

    /**
     * 点击列表选项事件
     */
    fun onItemClick(result: AlbumItem)
}
