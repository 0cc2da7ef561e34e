/*
 * Option data that always has isContents set to "False" and starts with an empty, mutable
 * reservationCode list.
 */
package com.elsadex.fb.netprint.kantan.entity

class Opts {

    companion object{
        private const val UNCONTENTSIGN = "False"
    }

    val isContents = UNCONTENTSIGN
    val reservationCode:ArrayList<String>
    init {
        reservationCode = ArrayList()
    }
}
