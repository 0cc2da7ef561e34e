package com.elsadex.fb.netprint.kantan.util

import android.app.Activity
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult

/**
 * 用紙サイズとカラーモードの表示名
 */
object NPFileSettingUtil {

    /**
     * Indexed by paperSize: 0 A4, 1 A3, 2 B5, 3 B4, 4 L, 5 postcard, 6 2L.
     */
    val printTypes = intArrayOf(
        R.string.printsize_a4,
        R.string.printsize_a3,
        R.string.printsize_b5,
        R.string.printsize_b4,
        R.string.printsize_l,
        R.string.printsize_postcard,
        R.string.printsize_2l
    )

    /**
     * Indexed by colorMode: 0 select when printing, 1 colour, 2 black and white.
     */
    val colorModes = intArrayOf(
        R.string.selectWhenPrint,
        R.string.printMultiColor,
        R.string.printBlackWhite
    )

    /**
     * The attribute line of a finished row: paper size and colour mode.
     */
    fun convertAttribute(activity: Activity, result: RegistrationStatusResult): CharSequence =
        activity.getString(printTypes[result.paperSize]) + " / " + activity.getString(colorModes[result.colorMode])
}
