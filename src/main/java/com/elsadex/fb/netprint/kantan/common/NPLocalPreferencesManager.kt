/*
 * Stores and reads app settings as typed key/value pairs in one SharedPreferences file. Each
 * getter reads a single key and falls back to a fixed default when that key was never written.
 * Each setter goes through one of three synchronized saveValue overloads, which open an editor,
 * put one value and apply it. The companion's instance getter builds a new manager on every access
 * over the package-named preferences file. Managers built this way all read and write the same
 * stored data, but each has its own editor field and its own lock.
 */
package com.elsadex.fb.netprint.kantan.common

import android.content.Context
import android.content.SharedPreferences

import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp

/**
 * 説明   ：アプリケーションの設定情報を保持する
 * 説明   ：SharedPreferencesエンジンを利用して、データを保存する。
 */
class NPLocalPreferencesManager(private val preferences: SharedPreferences) {
    /**
     * Holds only the editor most recently opened by a save or by clearUserInfo. Every write
     * assigns a fresh one, so nothing carries over between calls.
     */
    private var editor: SharedPreferences.Editor? = null

    fun getBeginDate(): String {
        // When the key was never saved, getString returns the "" default. The !! only asserts that
        // the platform result is non-null.
        return preferences.getString(BEGIN_DATE, "")!!
    }

    fun getHomeBubbleDisplayedFirstTime(): Boolean {
        // Reports true until saveHomeBubbleDisplayedFirstTime stores a value. Most other Boolean
        // getters here default to false.
        return preferences.getBoolean(HOME_BUBBLE_DISPLAYED_FIRST_TIME, true)
    }

    fun getDownloadDate(): String {
        return preferences.getString(DOWNLOAD_DATE, "")!!
    }

    fun getTermsOfUseDate(): String {
        return preferences.getString(TERMS_OF_USE_DATE, "")!!
    }

    fun getInformationNum(): Int {
        // Returns 0 when no count has been saved.
        return preferences.getInt(INFORMATION_NUM, 0)
    }

    fun getTermsofuse():String{
        return preferences.getString(TERMS_OF_USE,"")!!
    }

    fun getPrintpromptdialog():Boolean{
        return preferences.getBoolean(print_prompt_dialog,false)
    }

    fun getOpenFirebaseanalytics():Boolean{
        // Defaults to true, so this flag reads as on until saveFirebaseanalytics(false) is called.
        return preferences.getBoolean(open_firebaseanalytics,true)
    }

    fun getInformationData():String{
        return preferences.getString(INFORMATION_DATA,"")!!
    }

    fun getNotificationMessage():String{
        return preferences.getString(NOTIFICATION_MESSAGE,"")!!
    }
    fun getUpdateVersionNotice(): Boolean {
        return preferences.getBoolean(UPDATE_VERSION_NOTICE, false)
    }

    val uuid: String
        /**
         * UUID を返します。
         * * UUID が空の場合、新規で作成します。
         * @return UUID
         */
        get() {
            // A missing key and a stored empty string are treated alike.
            var uuid = preferences.getString(UUID, "")
            if (uuid.isNullOrEmpty()) {
                // Generates a random 36-character UUID string and persists it right away. apply
                // updates the in-memory map at once, so the next read on this file returns the
                // same id.
                uuid = java.util.UUID.randomUUID().toString()
                saveValue(UUID, uuid)
            }
            return uuid
        }

    fun getFirstInstall():Boolean{
        return preferences.getBoolean(FIRST_INSTALL,false)
    }

    fun saveBeginDate(value: String) {
        saveValue(BEGIN_DATE, value)
    }

    fun getResizeFlag(): Boolean {
        // Despite the method's name, this reads the key stored under SETTING ("setting").
        return preferences.getBoolean(SETTING, false)
    }

    fun getMailAddress(): String {
        return preferences.getString(MAIL_ADDRESS, "")!!
    }

    fun getSaveMailAddress(): Boolean {
        return preferences.getBoolean(SAVE_MAIL_ADDRESS, false)
    }

    fun getDownloadTermAndConditionsDate(): String {
        return preferences.getString(DOWNLOAD_TERM_AND_CONDITIONS_DATE, "")!!
    }

    fun getTermAndConditionsVersion(): String {
        return preferences.getString(TERM_AND_CONDITIONS_VERSION, "")!!
    }

    fun isDisplayBubble(): Boolean {
        return preferences.getBoolean(DISPLAY_BUBBLE, false)
    }

    fun isSettingPermission(): Boolean {
        // Reads the NO_SETTING_PERMISSION key as it stands; the stored value is returned without
        // inverting it.
        return preferences.getBoolean(NO_SETTING_PERMISSION, false)
    }

    fun getAppEvaluateConditionNum(): Int {
        return preferences.getInt(APP_EVALUATE_CONDITION_NUM, 0)
    }

    fun getAppVersionNumber(): String {
        return preferences.getString(APP_VERSION_NUMBER, "")!!
    }
    fun getBulletinCheckTime(): String {
        return preferences.getString(BULLETIN_CHECK_TIME, "")!!
    }

    /**
     * お知らせ問い合わせ時刻保存処理
     */
    fun saveBulletinCheckTime(checkTime: String) {
        this.saveValue(BULLETIN_CHECK_TIME, checkTime)
    }
    fun getBulletinDateTime(): String{
        return preferences.getString(BULLETIN_DATE_TIME, "")!!
    }

    fun isShowHowToPrint(): Boolean {
        // The show flags default to true, so each guide counts as shown until its save method
        // stores false.
        return preferences.getBoolean(SHOW_HOW_TO_PRINT, true)
    }

    fun isShowEmptyGuide(): Boolean {
        return preferences.getBoolean(SHOW_EMPTY_GUIDE, true)
    }

    fun isShowListGuide(): Boolean {
        return preferences.getBoolean(SHOW_LIST_GUIDE, true)
    }

    fun isShowSettingGuide(): Boolean {
        return preferences.getBoolean(SHOW_SETTING_GUIDE, true)
    }

    fun isShowTermsAndConditions(): Boolean {
        return preferences.getBoolean(SHOW_TERMS_AND_CONDITIONS, true)
    }

    /**
     * Defined as a property with a getter-style name; Kotlin callers read it without parentheses.
     * It reads the "notice_updatetime" key.
     */
    val getUrgentNoticeTime: String
        get() = preferences.getString(ID_UPDATETIME, "")!!

    /**
     * Reads the "servicestatus" key, returning "" when it is absent.
     */
    val getUrgentNoticeStatus: String
        get() = preferences.getString(ID_STATUS, "")!!

    fun saveBulletinDateTime(checkTime: String) {
        saveValue(BULLETIN_DATE_TIME, checkTime)
    }

    /**
     * 使い方の表示/非表示
     */
    fun saveHowToPrint(value: Boolean) {
        saveValue(SHOW_HOW_TO_PRINT, value)
    }

    fun saveEmptyGuideShow(value: Boolean) {
        saveValue(SHOW_EMPTY_GUIDE, value)
    }

    fun saveListGuideShow(value: Boolean) {
        saveValue(SHOW_LIST_GUIDE, value)
    }

    fun saveSettingGuideShow(value: Boolean) {
        saveValue(SHOW_SETTING_GUIDE, value)
    }

    fun saveTermsAndConditionsShow(value: Boolean) {
        saveValue(SHOW_TERMS_AND_CONDITIONS, value)
    }

    fun saveUrgentNoticeTime(checkTime: String) {
        saveValue(ID_UPDATETIME, checkTime)
    }

    fun saveUrgentNoticeStatus(checkStatus: String) {
        saveValue(ID_STATUS, checkStatus)
    }

    fun saveDownloadDate(value: String) {
        saveValue(DOWNLOAD_DATE, value)
    }

    fun saveTermsOfUseDate(value:String){
        saveValue(TERMS_OF_USE_DATE,value)
    }

    fun saveInformationNum(value:Int){
        saveValue(INFORMATION_NUM,value)
    }

    fun saveInformationData(value:String){
        saveValue(INFORMATION_DATA,value)
    }

    fun saveTermsOfUse(value:String){
        saveValue(TERMS_OF_USE,value)
    }

    private fun clearUserInfo() {
        // Both removals go into one editor, so a single apply drops the user name and the password
        // together.
        editor = preferences.edit()
        editor!!.remove(USER_NAME).remove(PASSWORD)
        editor!!.apply()
    }

    fun savePrintPromptDialog(value: Boolean){
        saveValue(print_prompt_dialog,value)
    }

    fun saveFirebaseanalytics(value: Boolean){
        saveValue(open_firebaseanalytics,value)
    }

    fun saveNotificationMessage(value:String){
        saveValue(NOTIFICATION_MESSAGE, value)
    }

    fun saveHomeBubbleDisplayedFirstTime(value: Boolean) {
        saveValue(HOME_BUBBLE_DISPLAYED_FIRST_TIME, value)
    }

    fun saveUpdateVersionNotice(value:Boolean){
        saveValue(UPDATE_VERSION_NOTICE,value)
    }

    fun saveFirstInstall(value: Boolean) {
        saveValue(FIRST_INSTALL, value)
    }

    fun saveResizeFlag(value: Boolean) {
        saveValue(SETTING, value)
    }

    fun saveMailAddress(value: String) {
        saveValue(MAIL_ADDRESS, value)
    }

    fun saveSaveMailAddress(value: Boolean) {
        this.saveValue(SAVE_MAIL_ADDRESS, value)
    }

    fun saveDownloadTermAndConditionsDate(value: String) {
        this.saveValue(DOWNLOAD_TERM_AND_CONDITIONS_DATE, value)
    }

    fun saveTermAndConditionsVersion(value: String) {
        this.saveValue(TERM_AND_CONDITIONS_VERSION, value)
    }

    fun saveDisplayBubble(value: Boolean) {
        this.saveValue(DISPLAY_BUBBLE, value)
    }

    /**
     * @param status
     */
    fun saveSettingPermission(status: Boolean) {
        this.saveValue(NO_SETTING_PERMISSION, status)
    }

    fun saveAppEvaluateConditionNum(value: Int) {
        this.saveValue(APP_EVALUATE_CONDITION_NUM, value)
    }

    fun saveAppVersionNumber(version: String) {
        this.saveValue(APP_VERSION_NUMBER, version)
    }

    @Synchronized
    private fun saveValue(key: String, value: String) {
        // Each call opens a new editor and writes one key. apply changes memory immediately and
        // writes to disk in the background, and it reports no disk failure to the caller.
        editor = preferences.edit()
        editor!!.putString(key, value)
        editor!!.apply()
    }

    @Synchronized
    private fun saveValue(key: String, value: Int) {
        // Same pattern as the String overload, using putInt.
        editor = preferences.edit()
        editor!!.putInt(key, value)
        editor!!.apply()
    }

    @Synchronized
    private fun saveValue(key: String, value: Boolean) {
        // Same pattern as the String overload, using putBoolean. @Synchronized locks on this
        // manager instance only.
        editor = preferences.edit()
        editor!!.putBoolean(key, value)
        editor!!.apply()
    }

    /**
     * The string values below are the keys actually stored on disk. Changing a value makes data
     * saved under the old key unreadable through this class.
     */
    companion object {
        private const val USER_NAME = "userName"
        private const val PASSWORD = "password"
        private const val NO_SETTING_PERMISSION = "no_setting_permission"
        /**
         * Several constant names differ from their stored keys; ID_UPDATETIME, for example, is
         * saved as "notice_updatetime".
         */
        private const val ID_UPDATETIME = "notice_updatetime"
        private const val ID_STATUS = "servicestatus"
        /**
         * This is the key behind getResizeFlag and saveResizeFlag.
         */
        private const val SETTING = "setting"
        private const val SAVE_MAIL_ADDRESS = "saveMailAddress"

        private const val BULLETIN_DATE_TIME = "bulletinDateTime"

        private const val BULLETIN_CHECK_TIME = "bulletinCheckTime"

        /**
         * The lower-case constant names are used as they stand by the print-prompt and analytics
         * getters and setters.
         */
        private const val print_prompt_dialog = "print_prompt_dialog"

        //allow firebaseanalytics
        private const val open_firebaseanalytics = "open_firebaseanalytics"

        private const val NOTIFICATION_MESSAGE = "notification_message"

        private const val SHOW_HOW_TO_PRINT = "showHowToPrint"

        private const val SHOW_EMPTY_GUIDE = "showEmptyGuide"

        private const val SHOW_LIST_GUIDE = "showListGuide"

        private const val SHOW_SETTING_GUIDE = "showSettingGuide"

        private const val SHOW_TERMS_AND_CONDITIONS = "showTermsAndConditions"

        private const val BEGIN_DATE = "beginDate"

        /**
         * The generated id is stored under this key by the uuid getter.
         */
        private const val UUID = "UUID"
        //App downloaded date
        private const val DOWNLOAD_DATE = "downloadDate"

        /**
         * Unlike most keys here, this one is stored in upper case.
         */
        private const val TERMS_OF_USE_DATE = "TERMS_OF_USE_DATE"

        private const val INFORMATION_NUM = "informationNum"

        private const val INFORMATION_DATA = "information_data"

        private const val TERMS_OF_USE = "terms_of_use"

        private const val HOME_BUBBLE_DISPLAYED_FIRST_TIME = "HomeBubbleDisplayedFirstTime"

        private const val UPDATE_VERSION_NOTICE = "UpdateVersionNotice"

        //FirstInstall
        private const val FIRST_INSTALL = "firstInstall"

        private const val MAIL_ADDRESS = "mailAddress"

        private const val DOWNLOAD_TERM_AND_CONDITIONS_DATE = "downloadTermAndConditionsDate"

        private const val TERM_AND_CONDITIONS_VERSION = "termAndConditionsVersion"

        private const val DISPLAY_BUBBLE = "Display_Bubble"

        private const val APP_EVALUATE_CONDITION_NUM = "app_evaluate_condition_num"

        private const val APP_VERSION_NUMBER = "app_version_number"

        // Callers use both instance and getInstance(), so the getter's JVM name is changed.
        @get:JvmName("instance")
        val instance: NPLocalPreferencesManager
            get() {
                val context = NPSLiteApp.context
                // For a package "com.example" this yields "com.example_preferences", the same file
                // that Android's default shared preferences use.
                val prefName = StringBuffer(NPSLiteApp.context.packageName)
                    .append("_preferences")
                    .toString()
                // MODE_PRIVATE limits the file to this app. The platform returns the same
                // SharedPreferences object for the same name, so separate managers share its
                // contents.
                val preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                // A new manager is created on every access; no instance is cached.
                return NPLocalPreferencesManager(preferences)
            }

        /**
         * Delegates to instance, so each call also returns a newly built manager over the same
         * file.
         */
        fun getInstance() = instance
    }
}
