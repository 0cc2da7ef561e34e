package com.elsadex.fb.netprint.kantan.listener

import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem

/**
 * 下载完成接口
 */
interface OnDownLoadFileSuccessListener {
    /**
     * The success callback still carries isError; originalFileItems runs parallel to imagePaths.
     */
    fun onDownloadSuccess(imagePaths: List<String>, originalFileItems: List<OriginalFileItem>, sourcetype: SourceType, isError: Boolean)
    fun onDownLoadFailed(message: String)
}
