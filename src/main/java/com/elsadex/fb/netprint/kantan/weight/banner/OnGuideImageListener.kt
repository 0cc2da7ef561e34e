package com.elsadex.fb.netprint.kantan.weight.banner

/**
 * 操作ガイド画像表示リスナ管理
 */
interface OnGuideImageListener {
    /**
     * 次のページに移行を実現 もし最後のページの場合、トップ画面に遷移
     */
    fun jumpNextPage()

    /**
     * インジケータを表示有無
     * @param isShow 表示有無
     */
    fun onShowIndicator(isShow: Boolean)

    /**
     * 動画再生完了時に呼ばれる
     */
    fun onCompletion()
}
