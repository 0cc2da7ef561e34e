/*
 * Single-method callback invoked when the urgent notice popup closes.
 */
package com.elsadex.fb.netprint.kantan.listener

interface OnUrgentNoticeCallBack {
    /**
     * 关闭紧急弹窗
     */
    fun onUrgentNoticeClose()
}
