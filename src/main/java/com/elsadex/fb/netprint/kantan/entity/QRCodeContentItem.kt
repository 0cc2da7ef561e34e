/*
 * Content values fixed at construction: app is 5, args is "LangType=ja", and opts is a new default
 * Opts.
 */
package com.elsadex.fb.netprint.kantan.entity

class QRCodeContentItem {
    companion object{

        private const val LANG_TYPE = "LangType=ja"

        //常に「5」とする
        private const val APP_TYPE = 5
    }

    val app : Int
    val args: String
    val opts : Opts

    init {
        app = APP_TYPE
        args = LANG_TYPE
        opts = Opts()
    }

}
