package com.elsadex.fb.netprint.kantan.image

/**
 * 图片加载接口回调
 */
interface OnImagesLoadedListener {
    //相册加载完成
    fun onAlbumLoadedCallBack(imageFolders: ArrayList<ImageFolder>?)

    //图片加载完成
    fun onImagesLoadedCallBack(imageFolders: ArrayList<ImageFolder>?)
}
