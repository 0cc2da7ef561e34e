/*
 * Registers the app's Glide module and turns off Glide's manifest scanning for modules.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class BannerModule : AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
