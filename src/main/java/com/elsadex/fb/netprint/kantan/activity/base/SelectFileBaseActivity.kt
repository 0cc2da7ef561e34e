/*
 * Lets subclasses pick photos from the in-app image grid or any file from the system document
 * picker, and turns picked items into PhotoImage objects for the shared imagePicker. Picked URIs
 * pass through filterSize, which enforces the selection limit, to DownloadNetWorkFileTask, which
 * reports back to this activity through onDownLoadFailed or onDownloadSuccess. onDownloadSuccess
 * drops missing, undersized or disallowed files, prepares the remaining images on an IO thread,
 * then hands them to imagePicker and calls handleAfterParse. Subclasses react to outcomes by
 * overriding handleAfterParse, addPluralPicFail, sizeLimit and showUnPictureMessage.
 */
package com.elsadex.fb.netprint.kantan.activity.base

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.ImageGridActivity
import com.elsadex.fb.netprint.kantan.databinding.PhotoPermissionDescriptionDialogBinding
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.listener.OnDownLoadFileSuccessListener
import com.elsadex.fb.netprint.kantan.listener.SourceType
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.util.DownloadNetWorkFileTask
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.PermissionUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

open class SelectFileBaseActivity : BaseActivity(), OnDownLoadFileSuccessListener {

    companion object {
        const val SELECT_IMAGE = 1
        const val SELECT_FILE_FROM_STORAGE = 2
        const val TAG = "SelectFileBaseActivity"
        /**
         * The wildcard type lets the document picker offer every file type; files are only
         * classified after download, in onDownloadSuccess.
         */
        const val SELECT_MIME_TYPE = "*/*"
    }

    /**
     * Set to true as soon as a storage pick returns RESULT_OK, before any URI is checked; this
     * class never clears it.
     */
    var isLoadingEndNeedTransfer = false

    var isTransfering = false

    /**
     * Forwarded to the image grid as the paperSize extra, and compared with 4 in onDownloadSuccess
     * to choose which default crop is applied.
     */
    var paperSize = 0

    // 写真を選択したあとの処理
    open fun handleAfterParse(isError: Boolean) {
        dismissProgressBar()
    }

    /**
     * On RESULT_OK the returned intent is not read, and handleAfterParse(false) runs; any other
     * result clears the inherited storage-selection flag.
     */
    private val selectImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                handleAfterParse(false)
            } else {
                isRunningSelectExternalStorageFile = false
            }
        }

    /**
     * A picker result carries either several URIs in clipData or one URI in data, so both shapes
     * are handled; clipData is checked first.
     */
    protected val selectFileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                // Every failure branch below ends in onDownLoadFailed, which hides this progress
                // bar again.
                showProgressBar()
                isLoadingEndNeedTransfer = true
                val uris: MutableList<Uri> = ArrayList()
                val clipData: ClipData? = if (data != null) data.clipData else null
                if (clipData == null) {
                    if (data != null && data.data != null) {
                        val uri = data.data!!
                        uris.add(uri)
                        filterSize(uris, SourceType.LAST_DATA, false)
                    } else {
                        val message = getString(R.string.not_supported_type_error_message)
                        this.onDownLoadFailed(message)
                    }
                } else {
                    val count = clipData.itemCount
                    if (count > 0) {
                        // Counts clip items without a URI. For example, with 3 items and one
                        // missing a URI, 2 URIs go on with isError true; if all 3 lack one, the
                        // not-all-added message is shown instead.
                        var isError = false
                        for (index in 0 until count) {
                            if (clipData.getItemAt(index) != null && clipData.getItemAt(index).uri != null) {
                                uris.add(clipData.getItemAt(index).uri)
                            } else {
                                isError = true
                            }
                        }
                        if (uris.size == 0) {
                            val message = getString(R.string.not_total_file_added_message)
                            this.onDownLoadFailed(message)
                        } else {
                            this.filterSize(uris, SourceType.LAST_DATA, isError)
                        }
                    } else {
                        val message = getString(R.string.not_total_file_added_message)
                        this.onDownLoadFailed(message)
                    }
                }
            } else {
                isRunningSelectExternalStorageFile = false
            }
        }

    /**
     * On API 34 and above, the grid opens at once if partial media access is granted or the
     * preference reports permission as set; otherwise the explanation dialog is shown and the grid
     * opens only from its close button. Older versions open the grid directly.
     */
    fun selectImageFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (PermissionUtil.checkPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                startActivity(Intent(applicationContext, ImageGridActivity::class.java))
            } else if (mPreferenceManager.isSettingPermission()) {
                startActivity(Intent(applicationContext, ImageGridActivity::class.java))
            } else {
                showPhotoPermissionDescDialog {
                    startActivity(Intent(applicationContext, ImageGridActivity::class.java))
                }
            }
        } else {
            startActivity(Intent(applicationContext, ImageGridActivity::class.java))
        }
    }

    /**
     * Touching outside does not dismiss the dialog, so the close button is the path that runs
     * onComplete. The listener reads alertDialog only when clicked, which is after create() has
     * assigned it.
     */
    private fun showPhotoPermissionDescDialog(onComplete: (() -> Unit)? = null) {
        val binding = PhotoPermissionDescriptionDialogBinding.inflate(layoutInflater)
        var alertDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        builder.setView(binding.root)
        binding.closeBtn.setOnClickListener {
            alertDialog?.dismiss()
            alertDialog?.cancel()
            onComplete?.invoke()
        }
        alertDialog = builder.create()
        val window = alertDialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_fillet_shape)
        }
        val windows = alertDialog.window
        if (windows != null) {
            windows.setGravity(Gravity.CENTER)
        }
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Results come back through selectImageLauncher, so handleAfterParse runs once the grid
     * returns RESULT_OK.
     */
    fun selectImageFromGalleryWithResult() {
        val intent = Intent(applicationContext, ImageGridActivity::class.java)
        intent.putExtra("needResult", true)
        intent.putExtra("paperSize", this.paperSize)
        selectImageLauncher.launch(intent)
    }

    fun selectFileFromStorage() {
        // Set before launching; selectFileLauncher clears it when the picker returns without
        // RESULT_OK.
        isRunningSelectExternalStorageFile = true
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = SELECT_MIME_TYPE
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        selectFileLauncher.launch(intent)
    }

    /**
     * The limit covers images already selected plus the new batch. With the limit at N and N-1
     * already selected, picking 2 files rejects the whole batch instead of trimming it.
     */
    private fun filterSize(uris: List<Uri>, sourcetype: SourceType, isError: Boolean) {
        val maxFile = ImagePicker.SELECT_LIMIT
        if (uris.size + imagePicker.mSelectedImages.size > maxFile) {
            firebaseAnalytics("11枚以上の写真選択", "上限到達回数")
            AlertDialogBuilder.show(this, getString(R.string.file_num_beyond), "", null)
            dismissProgressBar()
        } else {
            this.addFileFromUri(uris, sourcetype, isError)
        }
    }

    protected fun addFileFromUri(uris: List<Uri>, sourcetype: SourceType, isError: Boolean) {
        // This activity serves as both context and listener, so the task's outcome arrives in
        // onDownloadSuccess or onDownLoadFailed.
        DownloadNetWorkFileTask(this, this, sourcetype, isError).downloadImage(uris)
    }

    override fun onDownLoadFailed(message: String) {
        AlertDialogBuilder.show(this, message, "", null)
        dismissProgressBar()
    }

    override fun onDownloadSuccess(
        imagePaths: List<String>,
        originalFileItems: List<OriginalFileItem>,
        sourcetype: SourceType,
        isError: Boolean
    ) {
        // This starts from isError and becomes true whenever a file is missing
        // or too small, so it means "some item was dropped" when it reaches handleAfterParse.
        var hasError = isError
        val photoImages: MutableList<PhotoImage> = ArrayList()
        for (i in 0 until imagePaths.size) {
            // A path whose file does not exist is skipped and only marks the batch as partly
            // failed.
            val exist = File(imagePaths[i]).exists()
            if (!exist) {
                hasError = true
            } else {
                val isPicture = NPFileUtil.isPicture(imagePaths[i])
                // Non-picture files are refused only when images are already selected, and then
                // the whole batch stops with nothing added.
                if (imagePicker.mSelectedImages.size > 0 && !isPicture) {
                    showUnPictureMessage()
                    dismissProgressBar()
                    return
                }
                val image = PhotoImage(imagePaths[i], originalFileItems[i], isPicture)
                // Undersized pictures are dropped only when the batch arrived with isError false;
                // otherwise they are kept like any other image.
                if (isPicture && (image.longSide < PhotoImage.MIN_LONGSIDE || image.shortSide < PhotoImage.MIN_SHORTSIDE) && !isError) {
                    firebaseAnalytics("写真が小さすぎます", "エラー")
                    hasError = true
                    // When the last path is undersized and nothing has been kept yet, this ends
                    // early: addPluralPicFail for a multi-file batch, sizeLimit for a single file.
                    if (i >= imagePaths.size - 1 && photoImages.count() <= 0) {
                        if (imagePaths.size > 1) addPluralPicFail() else sizeLimit()
                        dismissProgressBar()
                        return
                    }
                } else {
                    photoImages.add(image)
                }
            }
        }
        // Reached when every path was missing or dropped without the early exit above.
        if (photoImages.size == 0) {
            addPluralPicFail()
            dismissProgressBar()
            return
        }
        val isErrorCopy = hasError
        // Preparation runs on the IO scheduler and addPhotoImage on the main thread; the
        // subscription is held in mCompositeDisposable.
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                photoImages.forEach(action = { photoImage ->
                    if (photoImage.isImage) {
                        // Only images accepted by addSelectImagePreparation get a default crop;
                        // non-image files pass through unprepared.
                        if (imagePicker.addSelectImagePreparation(photoImage)) {
                            // L判定を訂正
                            if (paperSize == 4) {
                                photoImage.imageDefaultCropOrWhiteLSize()
                            } else {
                                photoImage.imageDefaultCropOrWhite2LSize()
                            }
                        }
                    }
                })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError({
                // Any failure during preparation hides the progress bar, and handleAfterParse is
                // not called.
                runOnUiThread(
                    { dismissProgressBar() })
            })
            .subscribe({
                addPhotoImage(photoImages, isErrorCopy)
            }, { dismissProgressBar() })
        )
    }

    private fun addPhotoImage(photoImages: MutableList<PhotoImage>, isError: Boolean) {
        // Every collected item, including non-image files, goes to imagePicker before the subclass
        // is told whether anything was dropped.
        imagePicker.addSelectImageFinals(photoImages)
        handleAfterParse(isError)
    }

    /**
     * Default reaction when no picked file survives filtering; subclasses may replace the alert.
     */
    open fun addPluralPicFail() {
        AlertDialogBuilder.show(this, getString(R.string.not_total_file_added_message), "", null)
    }

    /**
     * Hook for a single undersized picture; it does nothing unless overridden.
     */
    open fun sizeLimit() {}

    /**
     * Hook for a non-picture file picked while images are already selected; it does nothing unless
     * overridden.
     */
    open fun showUnPictureMessage() {}
}
