/*
 * Pairs a label string resource ID with a raw resource ID.
 */
package com.elsadex.fb.netprint.kantan.entity

class WalkThroughItem {
    var resourceIdLabel: Int? = null
    var resourceIdMP4: Int? = null
}
