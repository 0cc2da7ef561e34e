/*
 * Immutable holder for one album-source row; every field may be null.
 */
package com.elsadex.fb.netprint.kantan.photo

import android.graphics.drawable.Drawable

class AlbumItem(val mIcon: Drawable?, val name: String?, val packageName: String?, val firstAct: String?)
