/*
 * Single-method callback invoked when the bulletin popup is dismissed.
 */
package com.elsadex.fb.netprint.kantan.listener

interface OnBulletinCallBack {

    /**
     * 关闭弹窗
     */
    fun onBulletinClose()

}
