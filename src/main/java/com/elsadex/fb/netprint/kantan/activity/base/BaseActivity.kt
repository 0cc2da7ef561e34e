/*
 * Provides the shared base screen for the app's activities. onCreate inflates a common layout that
 * holds a toolbar, a content container and a progress overlay, puts the subclass's own view
 * binding inside it, then calls the initView hooks, which route toolbar taps to overridable
 * handlers. The same base also records media-permission states so they can be compared later, and
 * crops a selected photo on a background thread. On restart it may ask the server for information
 * items, counting how many are new against the stored copy. Its RxJava subscriptions all go into
 * one CompositeDisposable that onDestroy disposes, and it can unlock password-protected PDF files
 * with PdfBox.
 */
package com.elsadex.fb.netprint.kantan.activity.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.SplashActivity
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.MainActivity
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.databinding.ActivityBaseBinding
import com.elsadex.fb.netprint.kantan.http.DataService
import com.elsadex.fb.netprint.kantan.http.NetworkConfig
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetInformationResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.InfoResult
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.util.ActContainer
import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.PermissionUtil
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import com.google.firebase.analytics.ParametersBuilder
import com.google.gson.Gson
import com.tom_roush.pdfbox.pdmodel.PDDocument

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.max

import retrofit2.Response

/**
 * Subclasses supply their content through getContentViewBinding and set themselves up in initView;
 * they should not call setContentView themselves, because onCreate already set the base layout.
 */
open class BaseActivity : AppCompatActivity() {
    protected lateinit var baseBinding: ActivityBaseBinding

    /**
     * Snapshot kept by savePermissionsStatus; its start value 0 equals PERMISSION_GRANTED, so
     * before any snapshot (or on API levels below 34) isPermissionsChage compares against
     * "granted".
     */
    private var readMediaImages: Int = 0
    private var readMediaVisualUserSelected: Int = 0

    /**
     * While true, onRestart skips the server information check, so returning from a file picker
     * does not trigger a request.
     */
    var isRunningSelectExternalStorageFile: Boolean = false

    /**
     * Written by the insets listener in onCreate and never applied as padding here; subclasses
     * read it to keep content above the navigation bar or keyboard.
     */
    var navigationBarHeight: Int = 0

    /**
     * Disposed in onDestroy; after that, any subscription added to it is disposed at once instead
     * of running.
     */
    var mCompositeDisposable = CompositeDisposable()
    protected val mPreferenceManager = NPLocalPreferencesManager.getInstance()
    protected val imagePicker = ImagePicker.getInstance()
    open fun initView() {
        //blank definition
    }


    /**
     * Runs from onCreate after the content view is attached. The no-arg initView runs first, then
     * the three toolbar listeners are wired, so an override that skips super loses both.
     */
    open fun initView(savedInstanceState: Bundle?) {
        initView()
        baseBinding.npsToolbar.setLeftListener(object : NPSToolBar.OnLeftViewClickListener {
            override fun onLeftClick() {
                onLeftViewClick()
            }

        })

        baseBinding.npsToolbar.setRightListener(object : NPSToolBar.OnRightViewClickListener {
            override fun onRightClick() {
                onRightViewClick()
            }

        })
        baseBinding.npsToolbar.setTitleListener(object : NPSToolBar.OnTitleClickListener {
            override fun onTitleClick() {
                onTitleViewClick()
            }
        })
    }

    open fun onLeftViewClick() {
        //blank definition
    }

    open fun onRightViewClick() {
        //blank definition
    }

    open fun onTitleViewClick() {
        //blank definition
    }

    /**
     * Returning null leaves mainContainer empty, so only the toolbar and overlay show.
     */
    open fun getContentViewBinding(): ViewBinding? {
        return null  // 預設不處理
    }

    /**
     * Called on the main thread after defaultCropSelectImage finishes without error, just before
     * the overlay is hidden.
     */
    open fun imageMakeProcessing() {
        //blank definition
    }

    /**
     * The order matters: the base layout must be inflated before the subclass content can go into
     * mainContainer, and initView runs last so it can use both bindings and the chosen
     * permissionType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseBinding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(baseBinding.root)
        ViewCompat.setOnApplyWindowInsetsListener(baseBinding.mainLayout) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeBars = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            v.setPadding(0, systemBars.top, 0, 0)
            // Uses whichever bottom inset is taller: with a 48px navigation bar and an 800px open
            // keyboard it stores 800, and when the keyboard closes it falls back to 48. Only the
            // top inset becomes padding.
            navigationBarHeight = max(systemBars.bottom, imeBars.bottom)
            windowInsets
        }



        ActContainer.addActivity(this)
        getContentViewBinding()?.let { contentBinding ->

            baseBinding.mainContainer.addView(contentBinding.root)
        }
        initPermissionReadType()
        initView(savedInstanceState)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the class name of the activity whose state is being saved; onRestart clears it
        // again.
        NPSLiteApp.rotatedActivityClass = this.javaClass.getName()
    }

    /**
     * Replaced in onCreate by initPermissionReadType, so the default only holds before then.
     */
    var permissionType: String = Manifest.permission.READ_MEDIA_IMAGES

    private fun initPermissionReadType() {
        // READ_MEDIA_IMAGES only exists from API 33 on; older versions still use
        // READ_EXTERNAL_STORAGE.
        permissionType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    /**
     * Setting even a null click listener marks the overlay clickable, so it consumes taps instead
     * of passing them to the views underneath. This variant is transparent and hides the waiting
     * text.
     */
    fun showProgressBar() {
        baseBinding.progressLayout.visibility = View.VISIBLE
        baseBinding.progressLayout.setOnClickListener(null)
        baseBinding.progressLayout.setBackgroundColor(Color.TRANSPARENT)
        baseBinding.tvWaitingMessage.visibility = View.GONE
    }

    /**
     * Same blocking overlay as showProgressBar, but dimmed and with the waiting message shown.
     */
    fun showImageGridAndImageLinearProgressMessage() {
        baseBinding.progressLayout.visibility = View.VISIBLE
        baseBinding.progressLayout.setOnClickListener(null)
        baseBinding.progressLayout.setBackgroundResource(R.color.color_99000000)
        baseBinding.tvWaitingMessage.visibility = View.VISIBLE
    }


    fun dismissProgressBar() {
        // 隱藏進度條
        baseBinding.tvWaitingMessage.visibility = View.GONE
        baseBinding.progressLayout.visibility = View.GONE
        baseBinding.progressLayout.setOnClickListener(null)
    }

    /**
     * True for either overlay variant, because both set the same layout to VISIBLE.
     */
    fun isShowLoading(): Boolean {
        return baseBinding.progressLayout.visibility == View.VISIBLE
    }

    /**
     * Changes the alpha of the whole window, so 1.0 is fully opaque and lower values fade the
     * entire screen.
     */
    fun setBackgroundAlpha(alpha: Float) {
        val layoutParams = this.window.attributes
        layoutParams.alpha = alpha
        window.attributes = layoutParams
    }

    fun hideToolBar() {
        baseBinding.npsToolbar.visibility = View.GONE
    }

    /**
     * 已開啟 Firebase Analytics 時，記錄 select_item 事件
     */
    fun firebaseAnalytics(item_id: String, type: String) {
        // Nothing is logged unless the preference is on. item_id is sent as both item_id and
        // item_name.
        if (NPLocalPreferencesManager.getInstance().getOpenFirebaseanalytics()) {
            val mFirebaseAnalytics = NPSLiteApp.mFirebaseAnalytics
            val params = ParametersBuilder()
            params.param("item_id", item_id)
            params.param("item_name", item_id)
            params.param("content_type", type)
            mFirebaseAnalytics.logEvent("select_item", params.getBundle())
        }
    }


    fun defaultCropSelectImage(pageSize: Int, photoImage: PhotoImage) {
        // The Observable.just(1) value is only a trigger. The crop runs on the io scheduler and
        // its result is ignored, and both the success and error paths hide the progress overlay on
        // the main thread.
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map { i: Int? -> imagePicker.defaultCroppingSelectsPhotoLocalAlbum(pageSize, photoImage) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable -> runOnUiThread(Runnable { this.dismissProgressBar() }) }
            .subscribe(
                {
                    _ ->
                    imageMakeProcessing()
                    dismissProgressBar()
                },
                { throwable ->
                    dismissProgressBar()
                }
            ))
    }

    /**
     * Picks the API 33 overload that takes ResolveInfoFlags; both branches ask with no flags and
     * use the application context's PackageManager.
     */
    fun queryIntentActivities(intent: Intent): List<ResolveInfo> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NPSLiteApp.context.packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(0)
            )
        } else {
            NPSLiteApp.context.packageManager.queryIntentActivities(intent, 0)
        }
    }

    /**
     * 將所有選取相片數值放到選取相簿
     *
     */
    fun addNumsSelectPhotos(mList: ArrayList<PhotoAlbumImage>?) {
        // Every album entry is first reset to -1 (not selected). Then each entry that matches an
        // image in mSelectedImagesCache gets that image's 1-based place in the cache. For example,
        // if the cache holds A, B, C and the list holds C and B, then B gets 2 and C gets 3.
        // Images outside the list still advance the index.
        if (mList != null) {
            for (photo in mList) {
                photo.selectPosition = -1
            }
        }
        var index = 0
        for (photoImage in ImagePicker.getInstance().mSelectedImagesCache) {
            index++
            if (mList != null) {

                for (s in mList) {
                    // A match needs both original file items, a fileId other than Long.MIN_VALUE,
                    // and equal fileId and fileName.
                    if (photoImage.mOriginalFileItem != null && s.mOriginalFileItem != null
                        && photoImage.mOriginalFileItem.fileId != Long.MIN_VALUE
                        && photoImage.mOriginalFileItem.fileId == s.mOriginalFileItem.fileId
                        && photoImage.mOriginalFileItem.fileName == s.mOriginalFileItem.fileName
                    ) {
                        s.selectPosition = index
                    }
                }
            }
        }
    }

    fun savePermissionsStatus() {
        // Only runs on API 34+, where the user can grant access to selected photos only. Full
        // access stores both values as granted, partial access stores images denied and selected
        // granted, and no access stores both denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (PermissionUtil.checkPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                readMediaImages = PackageManager.PERMISSION_GRANTED
                readMediaVisualUserSelected = PackageManager.PERMISSION_GRANTED
            } else if (PermissionUtil.checkPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                readMediaImages = PackageManager.PERMISSION_DENIED
                readMediaVisualUserSelected = PackageManager.PERMISSION_GRANTED
            } else {
                readMediaImages = PackageManager.PERMISSION_DENIED
                readMediaVisualUserSelected = PackageManager.PERMISSION_DENIED
            }
        }
    }

    /**
     * Compares the live grant of each permission with the snapshot from savePermissionsStatus. For
     * example, if the user switches from all photos to selected photos while away,
     * READ_MEDIA_IMAGES becomes denied against a stored granted, and the result is true.
     */
    fun isPermissionsChage(): Boolean {
        val isChange1 = (ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_IMAGES
        ) != readMediaImages)
        val isChange2 = (ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        ) != readMediaVisualUserSelected)
        return (isChange1 || isChange2)
    }


    override fun onRestart() {
        super.onRestart()
        //從背景返回時向伺服器確認最新資訊
        if (NPSLiteApp.isRunInBackground && isRunSpecifyScreenOperation) {
            checkInformationFromServer(null)
        }

        // Cleared on every restart, so it only describes a save that was not followed by a
        // restart.
        NPSLiteApp.rotatedActivityClass = null
    }

    private val isRunSpecifyScreenOperation: Boolean
        get() {
            if (this is SplashActivity) return false
            if (this is MainActivity) return false
            return !isRunningSelectExternalStorageFile
        }

    fun checkInformationFromServer(onComplete: (() -> Unit)? = null) {
        //判斷是否要向後台確認資料
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("yyyyMMdd0000")
        val nowDate = simpleDateFormat.format(Date())
        val downloadDate = mPreferenceManager.getDownloadDate()
        val needDownload: Boolean = DateManager.compareDate(nowDate, downloadDate)

        // When compareDate reports no download is needed, the callback runs at once and no request
        // is made.
        if (!needDownload) {
            onComplete?.invoke()
            return
        }

            val httpClient = NetworkConfig.getRetrofitInstance(5000)
            // On success, the count of new items and today's date are saved before onComplete
            // runs. On failure nothing is saved and onComplete is not called, so the download date
            // stays old and a later call tries again.
            mCompositeDisposable.add(
                httpClient.create(DataService::class.java).getInformation()
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose<Int>(this.handleResult())
                    .subscribe(
                        { integer: Int ->
                            mPreferenceManager.saveInformationNum(integer)
                            mPreferenceManager.saveDownloadDate(nowDate)
                            onComplete?.invoke()
                        },
                        { throwable: Throwable? -> }
                    )

            )



    }

    /**
     * Turns each HTTP response into a count of new information items. A non-200 code, a JSON parse
     * failure, a null infoResult or any exception from differentDataNum all yield 0.
     */
    private fun handleResult(): ObservableTransformer<Response<String>, Int> {
        return ObservableTransformer { upstream -> upstream.flatMap { response: Response<String> ->
            var observable = Observable.just<Int>(0)
            if (response.code() == 200) {
                try {
                    val gson: Gson = Gson()
                    val information: GetInformationResult? = gson.fromJson<GetInformationResult?>(
                        response.body(),
                        GetInformationResult::class.java
                    )

                    val datas = information?.infoResult

                    if (datas == null) {
                        observable = Observable.just<Int>(0)
                    } else {
                        observable = Observable.just<Int>(
                            differentDataNum(
                                datas
                            )
                        )
                    }

                } catch (e: Exception) {
                    observable = Observable.just<Int>(0)
                }
            } else {
                observable = Observable.just<Int>(0)
            }
            observable
        } }
    }

    /**
     * Returns how many fetched items are missing from the stored notification JSON and puts only
     * those into NPSLiteApp.mInformationResult. An empty list returns 0 and leaves
     * mInformationResult untouched. The stored JSON itself is not updated here.
     */
    private fun differentDataNum(datas: ArrayList<InfoResult>): Int {
        if (datas.size == 0) return 0
        val oldJson = mPreferenceManager.getNotificationMessage()
        // Missing, unparsable-to-null or empty stored data means every fetched item counts as new:
        // with 3 fetched items the result is 3.
        if (oldJson.isEmpty()) {
            //沒有舊資料時，全部視為新資料
            NPSLiteApp.mInformationResult = GetInformationResult(datas)
            return datas.size
        }
        val gson: Gson = Gson()
        val oldInformationResult: GetInformationResult? =
            gson.fromJson(oldJson, GetInformationResult::class.java)
        val oldDatas = oldInformationResult?.infoResult
        if (oldDatas == null) {
            //沒有舊資料時，全部視為新資料
            NPSLiteApp.mInformationResult = GetInformationResult(datas)
            return datas.size
        }
        if (oldDatas.size == 0) {
            //沒有舊資料時，全部視為新資料
            NPSLiteApp.mInformationResult = GetInformationResult(datas)
            return datas.size
        }

        val newData = ArrayList<InfoResult>()
        var difTotal: Int = 0
        // Items are equal when both informationContent and beginningDate match. For example, with
        // fetched X, Y, Z and stored X, the result is 2 and mInformationResult holds Y and Z.
        for (data in datas) {
            var notContains = true
            for (oldData in oldDatas) {
                if (data.informationContent == oldData.informationContent
                    && data.beginningDate == oldData.beginningDate
                ) {
                    notContains = false
                    break
                }
            }
            if (notContains) {
                difTotal++
                newData.add(data)
            }
        }
        NPSLiteApp.mInformationResult = GetInformationResult(newData)
        return difTotal
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending crop and information requests so their callbacks do not touch this
        // destroyed activity's views.
        mCompositeDisposable.dispose()
        ActContainer.removeActivity(this)
    }

    protected fun showAlertFailedInputPassword(listener: DialogInterface.OnClickListener? = null) {
        val messageText: String = getString(R.string.wrong_password_message)
        val titleText: String = getString(R.string.wrong_password_title)
        AlertDialogBuilder.show(this, messageText, titleText, listener)
    }

    /**
     * Callers can catch this base type to handle both the print and remove cases at once.
     */
    open class InvalidPermissionException : Exception()

    class InvalidPermissionForPrintException : InvalidPermissionException()

    class InvalidPermissionForRemoveException : InvalidPermissionException()

    /**
     * @param filePath 檔案路徑
     * @param password 用戶輸入的密碼
     * @param checkRemovePermission 預設需要解除密碼
     * @throws InvalidPermissionException 如果沒有列印或移除密碼權限時拋出例外
     */
    protected fun saveUnlockedFile(
        filePath: String,
        password: String,
        checkRemovePermission: Boolean = true
    ) {

        val file = File(filePath)
        /**
         * Loading happens before the try, so a password that cannot open the file throws from
         * PdfBox with no document to close.
         */
        val document = PDDocument.load(file, password)
        try {
            val accessPermission = document.currentAccessPermission
            // An owner password skips both checks. Otherwise printing must be allowed, and
            // assembling must also be allowed when checkRemovePermission is true.
            if (!accessPermission.isOwnerPermission && !accessPermission.canPrint()) {
                throw InvalidPermissionForPrintException()
            }
            if (!accessPermission.isOwnerPermission
                && !accessPermission.canAssembleDocument() && checkRemovePermission
            ) throw InvalidPermissionForRemoveException()

            // With an empty password the file is left unchanged, but the finally block still
            // closes the document.
            if ("" == password) {
                // 密碼為空時不需移除安全設定
                return
            }
            // Removes all encryption and overwrites the original file in place with the unlocked
            // copy.
            document.setAllSecurityToBeRemoved(true)
            document.save(file)
        } finally {
            document.close()
        }
    }

    /**
     * 設定密碼格式
     * @param inputPassword 輸入密碼
     */
    protected fun settingPasswordForm(inputPassword: EditText) {
        // Combining the text class with the password variation makes the field show masked
        // characters.
        inputPassword.inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        inputPassword.gravity = Gravity.CENTER_HORIZONTAL
        inputPassword.hint = getString(R.string.password_text)
    }
}
