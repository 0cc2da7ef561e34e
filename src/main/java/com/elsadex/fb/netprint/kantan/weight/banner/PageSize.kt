package com.elsadex.fb.netprint.kantan.weight.banner

/**
 * Size in points of one PDF page.
 */
class PageSize(val width: Int, val height: Int)
