/*
 * Click callback that passes the tapped item's InfoResult to its implementer.
 */
package com.elsadex.fb.netprint.kantan.listener

import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.InfoResult

interface OnInformationItemClickListener {
    fun onItemClick(result: InfoResult)
}
