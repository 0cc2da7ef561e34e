/*
 * Host-side callbacks for showing the normal-order, share-order or timeout dialogs, and for
 * closing them.
 */
package com.elsadex.fb.netprint.kantan.listener

interface OnTermsAndCallBack {

    /**
     * 通常注文弹窗
     */
    fun showDialogOrderNormal()

    /**
     * 出音注文弹窗
     */
    fun showDialogOrderShare()

    /**
     * 超时弹窗
     */
    fun showDialogTimeOut()

    /**
     * 关闭弹窗
     */
    fun closeDialog()
}
