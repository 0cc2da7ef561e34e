/*
 * Click callback that passes the tapped RegistrationStatusResult row to its implementer.
 */
package com.elsadex.fb.netprint.kantan.listener

import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult

interface OnPrintListClickListener {

    /**
     * 点击列表选项事件
     */
    fun onItemClick(result: RegistrationStatusResult)
}
