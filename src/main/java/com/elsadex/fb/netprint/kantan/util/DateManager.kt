/*
 * Stateless helpers that build timestamps from the current clock, reformat date strings between
 * layouts, and compare server and local dates. Parsing helpers return null, false or the input
 * unchanged on bad text, except getUploadDatetoEndDate, which throws ParseException. Every
 * formatter is created per call and uses the default time zone.
 */
package com.elsadex.fb.netprint.kantan.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateManager {
    private const val DATE_FORMAT_OF_INFORMATION = "yyyyMMddHHmm"

    /**
     * HH is the 0–23 hour field of the pages' 24-hour times. z parses a time-zone name or
     * offset.
     */
    const val TIME_ZONE_FORMAT_OF_INFORMATION = "yyyy-MM-dd'T'HH:mmz"

    /**
     * Fourteen digits of local time down to the second, followed by the epoch milliseconds
     * (thirteen digits today), so two calls within one second still differ.
     */
    fun getBoundary(): String {
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        val date = Date()
        val dateStr = sdf.format(date)
        return dateStr + System.currentTimeMillis()
    }

    /**
     * Turns 14 digits such as yyyyMMdd093000 into yyyy/MM/dd 09:30:00; text that fails to parse is
     * returned unchanged.
     */
    fun convertTime(time: String): String {
        val sdfFrom = SimpleDateFormat("yyyyMMddHHmmss")
        val sdfTo = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")

        val date: Date
        try {
            date = sdfFrom.parse(time)
        } catch (e: ParseException) {
            return time
        }

        return sdfTo.format(date)
    }

    fun getDate(date: String, formatType: String): Date? {
        val sdf = SimpleDateFormat(formatType)
        try {
            return sdf.parse(date)
        } catch (e: ParseException) {
            return null
        }

    }

    /**
     * True only when the server date is strictly later. An empty or unparsable server date gives
     * false; an empty or unparsable local date gives true, so a missing local record counts as
     * older.
     */
    fun compareDate(dateFromServer: String, dateFromLocal: String): Boolean {
        if (Utils.isEmpty(dateFromServer)) {
            return false
        }
        val serverDate = getDate(dateFromServer, DATE_FORMAT_OF_INFORMATION) ?: return false
        if (Utils.isEmpty(dateFromLocal)) {
            return true
        }
        val localDate = getDate(dateFromLocal, DATE_FORMAT_OF_INFORMATION) ?: return true
        return serverDate.after(localDate)
    }

    /**
     * Both values must be present and parse as ISO-style times with zone; any failure gives false,
     * so no update is reported.
     */
    fun isSupportWebsiteUpdate(newDateTime: String, oldDateTime: String): Boolean {
        if (oldDateTime.isEmpty() || newDateTime.isEmpty()) {
            return false
        }

        val newDate = getDate(newDateTime, TIME_ZONE_FORMAT_OF_INFORMATION) ?: return false
        val oldDate = getDate(oldDateTime, TIME_ZONE_FORMAT_OF_INFORMATION) ?: return false

        return newDate.after(oldDate)
    }

    // 現在日時を yyyyMMddHHmmss形式で取得
    fun formatCurrentTimeToyyyyMMddHHmmss(): String {
        val date = Date(System.currentTimeMillis())
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date)
    }

    // 現在日時を yyyy/MM/dd HH:mm形式で取得
    fun formatCurrentTimeToyyyyMMddHHmm(): String {
        val date = Date(System.currentTimeMillis())
        return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(date)
    }

    // 現在日時を yyyyMMddHHmmsssss形式で取得
    fun formatCurrentTimeToyyyyMMddHHmmsssss(): String {
        val date = Date(System.currentTimeMillis())
        return SimpleDateFormat("yyyyMMddHHmmsssss", Locale.getDefault()).format(date)
    }

    fun getTomorrowDate(): String {
        return getTomorrowDate(Date())
    }

    @Throws(ParseException::class)
    fun getUploadDatetoEndDate(uploadTime: String): String {
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val mDate = sdf.parse(uploadTime)
        return getTomorrowDate(mDate)
    }

    private fun getTomorrowDate(mDate: Date): String {
        val cal = GregorianCalendar()
        cal.time = mDate
        // Calendar.add carries across month and year ends.
        cal.add(Calendar.DATE, 1)
        val tomorrow = cal.time

        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        return sdf.format(tomorrow) + " 23:59"
    }

    /**
     * Cuts a yyyyMMddHHmm value down to yyyy/MM/dd; on any failure the input is returned as given.
     */
    fun getBeginningDate(beginningDate: String): String {
        try {
            val inputSDF = SimpleDateFormat(DATE_FORMAT_OF_INFORMATION)
            val outputSDF = SimpleDateFormat("yyyy/MM/dd")
            val date = inputSDF.parse(beginningDate) // will throw parse exception
            return outputSDF.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return beginningDate
    }
}
