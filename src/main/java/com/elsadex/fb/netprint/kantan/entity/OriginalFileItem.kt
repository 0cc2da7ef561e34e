/*
 * Tracks a chosen file's name and id. Long.MIN_VALUE marks no id, and reset restores both
 * defaults.
 */
package com.elsadex.fb.netprint.kantan.entity

class OriginalFileItem {
    companion object{
        const val DEFAULT_ID = Long.MIN_VALUE
    }
    var fileName: String?
    var fileId: Long

    init {
        fileName = null
        fileId = DEFAULT_ID
    }

    fun reset() {
        fileName = null
        fileId = DEFAULT_ID
    }
}
