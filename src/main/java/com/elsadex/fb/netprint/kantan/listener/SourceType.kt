/*
 * Tells a download-success callback whether its data is the last or the newest.
 */
package com.elsadex.fb.netprint.kantan.listener

enum class SourceType {
    LAST_DATA,//上次数据
    NEW_DATA, //最新数据
}
