/*
 * Prompt and bubble flags plus an upload flag exposed read-only as LiveData; only setUploading
 * changes it, on the main thread.
 */
package com.elsadex.fb.netprint.kantan.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PrintSettingViewModel : ViewModel() {

    var isShowPrompt = true
    var isShowBubble = true

    // アップロード中フラグを共有
    private val _isUploading = MutableLiveData(false)
    val isUploading: LiveData<Boolean> = _isUploading

    fun setUploading(uploading: Boolean) {
        _isUploading.value = uploading
    }
}
