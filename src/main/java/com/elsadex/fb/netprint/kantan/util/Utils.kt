/*
 * Helpers for screen metrics, stream closing, charset conversion, app version lookup, HTML
 * attribute scraping and window insets, with one piece of shared state: the last accepted click
 * time used by isFastClick and setLastClickTime. Version lookups go through getPackageInfo, and
 * isAPPVersionChange compares the result with the value kept in NPLocalPreferencesManager, writing
 * it back when it differs. The HTML helpers take the first regex match from a page string and fall
 * back to a fixed default.
 */
package com.elsadex.fb.netprint.kantan.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import java.io.Closeable
import java.io.OutputStream
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.util.Date
import java.util.regex.Pattern
import kotlin.math.max

object Utils {
    private var lastClickTime: Long = 0
    private const val MIN_DELAY_TIME = 500
    private const val TITLE_PREFIX = "<title>"
    private const val TITLE_SUFFIX = "</title>"

    /**
     * Column count is the screen width in inches (widthPixels / densityDpi), at least 3, with a
     * 2dp gap between columns; e.g. 1080px at 440dpi gives 2, raised to 3, spacing
     * (2*2.75).toInt()=5 times 2 = 10, so (1080-10)/3 = 356px.
     */
    fun getImageItemWidth(activity: Activity): Int {
        val dm = activity.resources.displayMetrics
        val width: Int = dm.widthPixels
        var column: Int = width / dm.densityDpi
        if (column < 3) {
            column = 3
        }

        var spacing = (2 * dm.density).toInt()
        spacing *= (column - 1)
        return (width - spacing) / column
    }

    fun existSDCard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Truncates toward zero: 10dp at density 2.75 is 27.5, returned as 27; dipToPix keeps the
     * fraction.
     */
    fun dp2px(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.resources.displayMetrics).toInt()
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getNavigationBarHeight(context: Context): Int {
        val resources: Resources = context.resources
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

    /**
     * False for null or when close throws, true otherwise; exceptions never propagate.
     */
    fun close(obj: Closeable?): Boolean {
        if (obj == null) {
            return false
        }
        try {
            obj.close()
        } catch (e: Exception) {
            return false
        }
        return true
    }

    fun flush(ost: OutputStream): Boolean {
        return try {
            ost.flush()
            true
        } catch (e: Exception) {
            false
        }
    }

    fun dipToPix(context: Context, dip: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.resources.displayMetrics
        )
    }

    fun isEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }

    /**
     * Returns null instead of throwing when the charset name is unknown or unsupported; getBytes
     * follows the same rule.
     */
    fun toString(bytes: ByteArray, encoding: String): String? {
        return try {
            String(bytes, charset(encoding))
        } catch (e: Exception) {
            null
        }
    }

    fun getBytes(str: String, encoding: String): ByteArray? {
        return try {
            str.toByteArray(charset(encoding))
        } catch (e: Exception) {
            null
        }
    }

    fun getVersionName(context: Context): String? {
        try {
            val packageName = context.packageName
            return getPackageInfo(context, packageName, PackageManager.GET_ACTIVITIES).versionName
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Gives longVersionCode as a decimal string, or null on any failure; isAPPVersionChange
     * compares this string with the stored one.
     */
    fun getVersionCode(context: Context): String? {
        try {
            val packageName = context.packageName
            return getPackageInfo(context, packageName, PackageManager.GET_ACTIVITIES).longVersionCode.toString()
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * The pattern groups digits and shows no fraction for an Int, so 1234567 becomes 1,234,567
     * with the default locale's grouping symbol.
     */
    fun getMoneyFormat(value: Int): String {
        val format = DecimalFormat("###,###.##")
        return format.format(value).toString()
    }

    /**
     * True when called within 500 ms of the last accepted click; only a false result moves
     * lastClickTime, so a burst of taps stays anchored to the first one.
     */
    fun isFastClick(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        val timeDiff = currentClickTime - lastClickTime

        if (timeDiff >= MIN_DELAY_TIME) {
            lastClickTime = currentClickTime
            return false
        }

        return true
    }

    /**
     * Opens a new 500 ms window without a check, so an isFastClick call within it returns true.
     */
    fun setLastClickTime() {
        lastClickTime = System.currentTimeMillis()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getPackageInfo(context: Context, packageName: String, flags: Int): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
        } else {
            context.packageManager.getPackageInfo(packageName, flags)
        }
    }

    /**
     * Removes every <title> and </title>, the first '・', then a leading date with its following
     * whitespace; if anything throws, the partly stripped string is returned.
     */
    fun deleteFixedStrInformationTitle(title: String): String {
        var beforeString = title
        try {
            if (beforeString.isEmpty()) {
                return title
            }
            if (beforeString.contains(TITLE_PREFIX)) {
                beforeString = beforeString.replace(TITLE_PREFIX, "")
            }
            if (beforeString.contains(TITLE_SUFFIX)) {
                beforeString = beforeString.replace(TITLE_SUFFIX, "")
            }
            if (beforeString.contains("・")) {
                beforeString = beforeString.replaceFirst("・", "")
            }
            // Strip a leading "yyyy/MM/dd " date
            return beforeString.replace(Regex("^\\d{4}/\\d{2}/\\d{2}\\s"), "")
        } catch (e: Exception) {
            return beforeString
        }
    }

    @DrawableRes
    fun setCheckedNum(selectPosition:Int):Int {
        return when (selectPosition) {
            1 -> R.mipmap.checked_1
            2 -> R.mipmap.checked_2
            3 -> R.mipmap.checked_3
            4 -> R.mipmap.checked_4
            5 -> R.mipmap.checked_5
            6 -> R.mipmap.checked_6
            7 -> R.mipmap.checked_7
            8 -> R.mipmap.checked_8
            9 -> R.mipmap.checked_9
            10 -> R.mipmap.checked_10
            else -> R.mipmap.unchecked
        }
    }

    /**
     * The first run only stores the version and returns false; later, true is returned once per
     * change because the new code is saved before returning. A null version code leaves the stored
     * value untouched.
     */
    fun isAPPVersionChange(context: Context):Boolean{
        val currentVersionCode = getVersionCode(context)

        if (currentVersionCode != null){
            if (NPLocalPreferencesManager.getInstance().getAppVersionNumber().isEmpty()){
                NPLocalPreferencesManager.getInstance().saveAppVersionNumber(currentVersionCode)
                return false
            }
            return if (NPLocalPreferencesManager.getInstance().getAppVersionNumber() == currentVersionCode){
                false
            } else{
                NPLocalPreferencesManager.getInstance().saveAppVersionNumber(currentVersionCode)
                true
            }
        }
        return false
    }

    /**
     * Returns the first datetime attribute value of a <time> tag, or an empty string when absent
     * or empty.
     */
    fun getTimeZone(html:String):String{
        val TIME_ZONE_REX = "<time datetime=\"([^\"]*)\""
        val pattern: Pattern = Pattern.compile(TIME_ZONE_REX)
        val matcher = pattern.matcher(html)
        return if (matcher.find() && matcher.group(1)?.isNotEmpty() == true){
            matcher.group(1)!!
        } else ""
    }

    /**
     * Same first-match rule as getTimeZone, but defaults to "normal".
     */
    fun getServiceStatus(html:String):String{
        val SERVICE_STATUS_REX = "<meta data-status=\"([^\"]*)\""
        val pattern: Pattern = Pattern.compile(SERVICE_STATUS_REX)
        val matcher = pattern.matcher(html)
        return if (matcher.find() && matcher.group(1)?.isNotEmpty() == true){
            matcher.group(1)!!
        } else "normal"
    }

    /**
     * return true : less than one day
     */
    fun isLessThanOneDay(date1: Date, date2: Date): Boolean {
        // Inclusive at exactly 86,400,000 ms, and a negative diff (date2 before date1) also counts
        // as within a day.
        val diff = date2.time - date1.time
        return diff <= 24*60*60*1000 // milliseconds for 24 hours
    }

    fun setNavigationBarPadding(view: View) {
        val systemBarPadding = view.paddingBottom // 保存XML預設的padding
        // Bottom padding is rebuilt from the captured value on each dispatch, so repeated insets
        // never stack; insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

            // 同時考慮系統導航列與輸入法
            val bottomInset = max(systemBarInsets.bottom, imeInsets.bottom)

            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBarPadding + bottomInset)
            insets
        }
    }

}
