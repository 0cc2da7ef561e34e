/*
 * Declares one callback, jumpMain, which the host implements.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

/**
 * メニューに戻るリスナ
 */
interface GuidePageChangeListener {
    fun jumpMain()
}
