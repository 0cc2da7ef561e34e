package com.elsadex.fb.netprint.kantan.listener

import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem

/**
 * 下载完成接口
 */
interface OnDownLoadFileSuccessListener {
    /**
     * The success callback still carries isError, and originalFileItems may be null.
     */
    fun onDownloadSuccess(imagePaths: List<String>, originalFileItems: List<OriginalFileItem>?, sourcetype: SourceType, isError: Boolean)
    fun onDownLoadFailed(message: String)
}
