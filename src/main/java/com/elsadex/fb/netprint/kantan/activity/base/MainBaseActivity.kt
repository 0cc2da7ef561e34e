/*
 * Takes the local paths of downloaded or shared files, filters them, and adds the accepted ones to
 * the image picker on an IO thread before calling handleAfterParse. Files go from
 * onDownloadSuccess, through checkShowAlertInputPassword and the read or owner password dialogs
 * for protected PDFs, and on to addPhotoImages. The password dialogs store their arguments in a
 * view model and set two flags, so that both can be rebuilt after the activity is recreated. Every
 * ending path, whether success, rejection, cancel or error, sets isRunShareFile back to false, and
 * most of them also dismiss the progress bar that the caller showed. onResume separately decides
 * whether to start the in-app review flow from a stored counter.
 */
package com.elsadex.fb.netprint.kantan.activity.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.listener.OnDownLoadFileSuccessListener
import com.elsadex.fb.netprint.kantan.listener.SourceType
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.viewmodel.InputPasswordDialogViewModel
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.charset.Charset

/**
 * Adds password-protected PDF handling and the review prompt on top of SelectFileBaseActivity, and
 * receives download results through OnDownLoadFileSuccessListener.
 */
open class MainBaseActivity : SelectFileBaseActivity(), OnDownLoadFileSuccessListener {
    /**
     * True only while the owner password dialog is open; it is saved in onSaveInstanceState so the
     * dialog can be shown again after recreation.
     */
    private var isShowOwnerPasswordDialog: Boolean = false
    private var isShowReadPasswordDialog: Boolean = false
    /**
     * Holds the arguments of the open password dialog and the text typed so far; because it is a
     * view model it outlives recreation while the dialog itself does not.
     */
    private val mInputPasswordDialogViewModel: InputPasswordDialogViewModel by viewModels()
    /**
     * Set to true while a shared file is being processed; onDownloadSuccess and onDownLoadFailed
     * then revoke read permission on the shared URI, and every exit path sets it back to false.
     */
    var isRunShareFile = false

    companion object {
        const val IS_SHOW_OWNER_PASSWORD_DIALOG = "isShowOwnerPasswordDialog"
        const val IS_SHOW_READ_PASSWORD_DIALOG = "isShowReadPasswordDialog"
        const val IS_RUN_SHARE_FILE = "isRunShareFile"
        /**
         * Bundle keys for the three flags above and for the inherited
         * isRunningSelectExternalStorageFile flag.
         */
        const val IS_RUNNING_SELECT_FILE_EXTERNAL_STORAGE_FILE =
            "isRunningSelectExternalStorageFile"
    }

    override fun onResume() {
        super.onResume()
        // A version change resets the stored counter to 0, which lets the review check below match
        // again after an update.
        if (Utils.isAPPVersionChange(this)) {
            mPreferenceManager.saveAppEvaluateConditionNum(0)
        }

        // The review flow starts only when the counter is exactly 3. It is stored as -1 before
        // launching, so later resumes do not launch it again until a version change resets it to
        // 0.
        if (mPreferenceManager.getAppEvaluateConditionNum() == 3) {
            mPreferenceManager.saveAppEvaluateConditionNum(-1)
            launchInAppReview()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the open or closed state is saved here; the dialog arguments themselves stay in
        // mInputPasswordDialogViewModel.
        outState.putBoolean(IS_SHOW_READ_PASSWORD_DIALOG, isShowReadPasswordDialog)
        outState.putBoolean(IS_SHOW_OWNER_PASSWORD_DIALOG, isShowOwnerPasswordDialog)
        outState.putBoolean(IS_RUN_SHARE_FILE, isRunShareFile)
        outState.putBoolean(
            IS_RUNNING_SELECT_FILE_EXTERNAL_STORAGE_FILE,
            isRunningSelectExternalStorageFile
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The read dialog takes priority over the owner dialog. Each is rebuilt from the view
        // model with the saved attempt count, and the typed text is prefilled through the previous
        // parameter.
        if (savedInstanceState.getBoolean(IS_SHOW_READ_PASSWORD_DIALOG)) {
            showProgressBar()
            showInputPassword(
                mInputPasswordDialogViewModel.photoImages!!,
                mInputPasswordDialogViewModel.photoImage!!,
                mInputPasswordDialogViewModel.filePath,
                mInputPasswordDialogViewModel.sourcetype!!,
                mInputPasswordDialogViewModel.isErrorCache,
                mInputPasswordDialogViewModel.count,
                mInputPasswordDialogViewModel.inputPassword
            )
        } else if (savedInstanceState.getBoolean(IS_SHOW_OWNER_PASSWORD_DIALOG)) {
            showProgressBar()
            showInputOwnerPassword(
                mInputPasswordDialogViewModel.photoImages!!,
                mInputPasswordDialogViewModel.photoImage!!,
                mInputPasswordDialogViewModel.filePath,
                mInputPasswordDialogViewModel.sourcetype!!,
                mInputPasswordDialogViewModel.isErrorCache,
                mInputPasswordDialogViewModel.count,
                mInputPasswordDialogViewModel.inputPassword
            )
        }
        // Restored after the dialogs are reopened, so it overrides any value the show methods set.
        isRunShareFile = savedInstanceState.getBoolean(IS_RUN_SHARE_FILE)
        isRunningSelectExternalStorageFile =
            savedInstanceState.getBoolean(IS_RUNNING_SELECT_FILE_EXTERNAL_STORAGE_FILE)
    }

    /**
     * Checks each path in order and stops at the first PDF, which is handed to the password flow.
     * Other files go straight to addPhotoImages. isError marks a partial failure and is passed on
     * to handleAfterParse.
     */
    override fun onDownloadSuccess(
        imagePaths: List<String>,
        originalFileItems: List<OriginalFileItem>,
        sourcetype: SourceType,
        isError: Boolean
    ) {
        // A local copy so that paths that are skipped can raise the flag without changing the
        // parameter.
        var isError = isError
        // Read access to the shared URI is given up once the files have been copied to local
        // paths.
        if (isRunShareFile) {
            this.revokeUriPermission(
                packageName,
                ImagePicker.getInstance().uriShare,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // PDFBox needs its resource loader to be initialised before checkShowAlertInputPassword
        // opens a PDF.
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(applicationContext)
        }
        val photoImages: ArrayList<PhotoImage> = ArrayList<PhotoImage>()
        run {
            var i = 0
            val filePathsSize = imagePaths.size
            while (i < filePathsSize) {
                // originalFileItems is read at the same index, so it must be at least as long as
                // imagePaths. A missing file is skipped and only sets isError.
                if (File(imagePaths.get(i)).exists()) {
                    val isPicture = NPFileUtil.isPicture(imagePaths.get(i))
                    val photoImage = PhotoImage(imagePaths.get(i), originalFileItems.get(i), isPicture)
                    if (isPicture) {
                        // An undersized picture is left out. It only aborts the batch when it is
                        // the last path and nothing has been collected yet.
                        if (photoImage.longSide < PhotoImage.MIN_LONGSIDE || photoImage.shortSide < PhotoImage.MIN_SHORTSIDE) {
                            firebaseAnalytics(
                                "\u5199\u771f\u304c\u5c0f\u3055\u3059\u304e\u307e\u3059",
                                "\u30a8\u30e9\u30fc"
                            )
                            // Example with paths [small.jpg, ok.jpg]: at i = 0, 0 < 1, so the
                            // picture is only skipped with isError set and the loop goes on to the
                            // next path.
                            if (i < imagePaths.size - 1 || photoImages.size > 0) {
                                isError = true
                            } else {
                                // Reached only when this was the last path and no earlier item was
                                // collected. With several paths the multi-file failure message is
                                // shown; with a single path the size-limit message is shown.
                                if (imagePaths.size > 1) {
                                    addPluralPicFail()
                                } else {
                                    sizeLimit()
                                }
                                isRunShareFile = false
                                dismissProgressBar()
                                return
                            }
                        } else {
                            photoImages.add(photoImage)
                        }
                    } else {
                        // Non-image files are limited to 10 MB
                        if (File(imagePaths.get(i)).length() > 10485760L) {
                            // A non-image file over 10485760 bytes (10 MiB) stops the whole batch,
                            // including any items collected before it, and shows one alert.
                            firebaseAnalytics(
                                "\u5408\u8a08\u30d5\u30a1\u30a4\u30eb\u30b5\u30a4\u30ba\u4e0a\u9650\u5230\u9054",
                                "\u4e0a\u9650\u5230\u9054\u56de\u6570"
                            )
                            val textLimit =
                                getString(R.string.total_size_alone_file_large)
                            AlertDialogBuilder.show(this, textLimit, "", null)
                            dismissProgressBar()
                            isRunShareFile = false
                            return
                        }
                        // The argument is true when an earlier file failed or when any path
                        // follows this one. Example with [a.jpg, b.pdf, c.jpg]: at i = 1, 1 < 2
                        // gives true, and c.jpg is never checked.
                        if (NPFileUtil.isPdfFile(imagePaths.get(i))) {
                            checkShowAlertInputPassword(
                                photoImages,
                                photoImage,
                                imagePaths.get(i),
                                sourcetype,
                                isError || i < filePathsSize - 1
                            )
                            // Returning here means paths after the first PDF are never visited,
                            // so they count as an error. The password flow finishes the batch
                            // itself through addPhotoImages with the images collected so far.
                            return
                        } else {
                            photoImages.add(photoImage)
                        }
                    }
                } else {
                    // The path does not exist on disk, so it is counted as a failure and the loop
                    // moves on.
                    isError = true
                }
                i++
            }
        }
        // Reached only when the batch contained no PDF and did not stop early.
        addPhotoImages(photoImages, sourcetype, isError)
    }

    /**
     * The shared endpoint of every flow. It adds the collected images to the picker off the main
     * thread and then calls handleAfterParse on the main thread.
     */
    private fun addPhotoImages(
        photoImages: ArrayList<PhotoImage>,
        sourceType: SourceType,
        isErrorCache: Boolean
    ) {
        // An empty list, for example when every path was missing or undersized, ends the flow with
        // the multi-file failure message.
        if (photoImages.size == 0) {
            addPluralPicFail()
            dismissProgressBar()
            isRunShareFile = false
            return
        }

        // The disposable is added to mCompositeDisposable; the single emitted value only triggers
        // the map step on the IO scheduler.
        mCompositeDisposable.add(
            Observable.just<Int?>(1)
                .subscribeOn(Schedulers.io())
                .map<Any?> {
                    for (i in 0..<photoImages.size) {
                        // LAST_DATA sources go through addSelectImageShare, and every other source
                        // goes through addNewSelectImageShare.
                        if (sourceType == SourceType.LAST_DATA) {
                            imagePicker.addSelectImageShare(photoImages.get(i))
                        } else {
                            imagePicker.addNewSelectImageShare(photoImages.get(i))
                        }
                        // Only image items get the default crop or white-border processing; PDFs
                        // and other files are added as they are.
                        if (photoImages.get(i).isImage) {
                            photoImages.get(i).imageDefaultCropOrWhiteLSize()
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(Consumer { error ->
                    isRunShareFile = false
                    // Posted with runOnUiThread so the progress bar is dismissed on the main
                    // thread.
                    runOnUiThread(Runnable { this.dismissProgressBar() })
                })
                .subscribe(
                    { obj ->
                        handleAfterParse(isErrorCache)
                    },
                    { error ->
                        isRunShareFile = false
                        // The error consumer repeats the cleanup done in doOnError.
                        dismissProgressBar()
                    })
        )
    }

    /**
     * Runs the base failure handling, then releases the shared URI permission in the same way as
     * onDownloadSuccess.
     */
    override fun onDownLoadFailed(message: String) {
        super.onDownLoadFailed(message)
        if (isRunShareFile) {
            this.revokeUriPermission(
                packageName,
                ImagePicker.getInstance().uriShare,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        isRunShareFile = false
    }

    /**
     * Shows the in-app review flow
     */
    private fun launchInAppReview() {
        // Requests ReviewInfo asynchronously. If the request fails nothing is shown, and the
        // result of the launched flow is ignored.
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo> ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { task1: Task<Void?> -> }
            }
        }
    }

    /**
     * Opens the PDF and asks for a password if it is protected
     *
     * @param photoImages images collected so far
     * @param photoImage PhotoImage of the PDF
     * @param filePath path of the file
     * @param sourceType SourceType
     * @param isErrorCache whether some of the selected files could not be added
     */
    private fun checkShowAlertInputPassword(
        photoImages: ArrayList<PhotoImage>,
        photoImage: PhotoImage,
        filePath: String,
        sourceType: SourceType,
        isErrorCache: Boolean
    ) {
        // The catch order decides the outcome. A wrong password leads to the read dialog, no print
        // permission leads to the owner dialog, and no remove permission still accepts the file
        // with page removal off. Any other exception still adds the file.
        try {
            // Try to unlock the file with an empty password
            this.saveUnlockedFile(filePath, "")
            // Opening with an empty password worked, so the PDF is accepted with page removal
            // allowed.
            photoImage.canRemovePage = true
            photoImages.add(photoImage)
            addPhotoImages(photoImages, sourceType, isErrorCache)
        } catch (e: InvalidPasswordException) {
            // The name length is checked before any dialog opens, because the file name is part of
            // the dialog message.
            if (isFileNameTooLong(photoImage.getOriginalNameType())) {
                firebaseAnalytics(
                    "\u30d5\u30a1\u30a4\u30eb\u540d\u304c180\u30d0\u30a4\u30c8\u4ee5\u4e0a",
                    "\u30a8\u30e9\u30fc"
                )
                val textLimit = getString(R.string.file_name_too_long)
                AlertDialogBuilder.show(this, textLimit, "", null)
                dismissProgressBar()
                isRunShareFile = false
                return
            }

            // The first prompt starts at attempt count 0.
            showInputPassword(photoImages, photoImage, filePath, sourceType, isErrorCache, 0)
        } catch (e: InvalidPermissionForPrintException) {
            if (isFileNameTooLong(photoImage.getOriginalNameType())) {
                firebaseAnalytics(
                    "\u30d5\u30a1\u30a4\u30eb\u540d\u304c180\u30d0\u30a4\u30c8\u4ee5\u4e0a",
                    "\u30a8\u30e9\u30fc"
                )
                val textLimit = getString(R.string.file_name_too_long)
                AlertDialogBuilder.show(this, textLimit, "", null)
                dismissProgressBar()
                isRunShareFile = false
                return
            }

            // Ask for the owner password
            showInputOwnerPassword(photoImages, photoImage, filePath, sourceType, isErrorCache, 0)
        } catch (e: InvalidPermissionForRemoveException) {
            // The page count is read without a password. Page removal only matters when there is
            // more than one page, which is why the name-length check applies only then.
            photoImage.numberOfPages = getNumberOfPages(filePath)
            if (photoImage.numberOfPages > 1 && isFileNameTooLong(photoImage.getOriginalNameType())) {
                firebaseAnalytics(
                    "\u30d5\u30a1\u30a4\u30eb\u540d\u304c180\u30d0\u30a4\u30c8\u4ee5\u4e0a",
                    "\u30a8\u30e9\u30fc"
                )

                val textLimit = getString(R.string.file_name_too_long)
                AlertDialogBuilder.show(this, textLimit, "", null)
                dismissProgressBar()
                isRunShareFile = false
                return
            }

            // The PDF is still added, but with page removal turned off.
            photoImage.canRemovePage = false
            photoImages.add(photoImage)
            addPhotoImages(photoImages, sourceType, isErrorCache)
        } catch (e: Exception) {
            photoImages.add(photoImage)
            addPhotoImages(photoImages, sourceType, isErrorCache)
        }
    }

    /**
     * Shows the read password dialog; after three failed attempts shows an error instead
     *
     * @param photoImages images collected so far
     * @param photoImage PhotoImage of the PDF
     * @param filePath path of the file
     * @param sourceType SourceType
     * @param isErrorCache whether some of the selected files could not be added
     * @param count number of failed attempts so far
     * @param previous text to prefill in the input field
     */
    private fun showInputPassword(
        photoImages: ArrayList<PhotoImage>,
        photoImage: PhotoImage,
        filePath: String,
        sourceType: SourceType,
        isErrorCache: Boolean,
        count: Int,
        previous: String? = null
    ) {
        // Counts 0, 1 and 2 each show the dialog, so the user gets three tries. At 3 a failure
        // alert is shown instead, and its button ends the flow.
        if (count >= 3) {
            firebaseAnalytics(
                "\uff13\u56de\u9023\u7d9a\u8aad\u53d6\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u5931\u6557",
                "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
            )
            showAlertFailedInputPassword(DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                dismissProgressBar()
                isRunShareFile = false
            })
            return
        }

        // The flag and the view model are filled before the dialog is shown, so
        // onRestoreInstanceState can rebuild the dialog with the same batch and count.
        isShowReadPasswordDialog = true
        mInputPasswordDialogViewModel.photoImages = photoImages
        mInputPasswordDialogViewModel.photoImage = photoImage
        mInputPasswordDialogViewModel.filePath = filePath
        mInputPasswordDialogViewModel.sourcetype = sourceType
        mInputPasswordDialogViewModel.isErrorCache = isErrorCache
        mInputPasswordDialogViewModel.count = count

        val title = getString(R.string.confirm_password)
        val message =
            getString(R.string.input_password) + "\n\n" + photoImage.getOriginalNameType() + "\n"
        // The callbacks run in this order: confirm with the password, cancel, a change to the
        // typed text (saved for restore), and a final lambda passed to settingPasswordForm.
        AlertDialogBuilder.showDialogWithEditText(this, title, message, previous, { password ->
            isShowReadPasswordDialog = false
            // Clears the saved text once it is submitted, so a later restore does not prefill an
            // old password.
            mInputPasswordDialogViewModel.inputPassword = ""

            // The same catch order as in checkShowAlertInputPassword, now using the password the
            // user typed.
            try {
                saveUnlockedFile(filePath, password)
                firebaseAnalytics(
                    "\u8aad\u53d6\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u6210\u529f",
                    "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
                )
                photoImage.canRemovePage = true
                photoImages.add(photoImage)
                addPhotoImages(photoImages, sourceType, isErrorCache)
            } catch (e: InvalidPasswordException) {
                firebaseAnalytics(
                    "\u8aad\u53d6\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u5931\u6557",
                    "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
                )
                // A wrong password prompts again with count + 1 and no prefill.
                showInputPassword(
                    photoImages,
                    photoImage,
                    filePath,
                    sourceType,
                    isErrorCache,
                    count + 1
                )
            } catch (e: InvalidPermissionForPrintException) {
                firebaseAnalytics(
                    "\u8aad\u53d6\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u6210\u529f",
                    "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
                )
                // The read password worked but printing is still restricted, so the owner password
                // is asked next with a fresh count of 0.
                showInputOwnerPassword(
                    photoImages,
                    photoImage,
                    filePath,
                    sourceType,
                    isErrorCache,
                    0
                )
            } catch (e: InvalidPermissionForRemoveException) {
                // The read password is stored on the item because the file is still protected and
                // has to be reopened later with it.
                photoImage.canRemovePage = false
                photoImage.readPassword = password
                photoImages.add(photoImage)
                addPhotoImages(photoImages, sourceType, isErrorCache)
                firebaseAnalytics(
                    "\u8aad\u53d6\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u6210\u529f",
                    "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
                )
            } catch (e: Exception) {
                // Errors other than the password ones still add the file, as in
                // checkShowAlertInputPassword.
                photoImages.add(photoImage)
                addPhotoImages(photoImages, sourceType, isErrorCache)
            }
        }, {
            firebaseAnalytics(
                "\u8aad\u53d6\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u3092\u30ad\u30e3\u30f3\u30bb\u30eb",
                "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
            )
            // Cancel drops the whole batch, including images collected before the PDF.
            isShowReadPasswordDialog = false
            mInputPasswordDialogViewModel.inputPassword = ""
            dismissProgressBar()
            isRunShareFile = false
        }, { password -> mInputPasswordDialogViewModel.inputPassword = password }
        ) { password -> settingPasswordForm(password) }
    }

    /**
     * Shows the owner password dialog; after three failed attempts shows an error instead
     *
     * @param photoImages images collected so far
     * @param photoImage PhotoImage of the PDF
     * @param filePath path of the file
     * @param sourceType SourceType
     * @param isErrorCache whether some of the selected files could not be added
     * @param count number of failed attempts so far
     * @param previous text to prefill in the input field
     */
    private fun showInputOwnerPassword(
        photoImages: ArrayList<PhotoImage>,
        photoImage: PhotoImage,
        filePath: String,
        sourceType: SourceType,
        isErrorCache: Boolean,
        count: Int,
        previous: String? = null
    ) {
        // Follows the same three-attempt rule as showInputPassword, with its own counter.
        if (count >= 3) {
            firebaseAnalytics(
                "\uff13\u56de\u9023\u7d9a\u6a29\u9650\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u5931\u6557",
                "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
            )
            showAlertFailedInputPassword(DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                dismissProgressBar()
                isRunShareFile = false
            })
            return
        }

        // Stored in the same view model fields as the read dialog, so only one password dialog can
        // be restored at a time.
        isShowOwnerPasswordDialog = true
        mInputPasswordDialogViewModel.photoImages = photoImages
        mInputPasswordDialogViewModel.photoImage = photoImage
        mInputPasswordDialogViewModel.filePath = filePath
        mInputPasswordDialogViewModel.sourcetype = sourceType
        mInputPasswordDialogViewModel.isErrorCache = isErrorCache
        mInputPasswordDialogViewModel.count = count

        val title = getString(R.string.confirm_password)
        val message =
            getString(R.string.input_owner_password) + "\n\n" + photoImage.getOriginalNameType() + "\n"
        // The callbacks have the same order as in showInputPassword, but the message asks for the
        // owner password.
        AlertDialogBuilder.showDialogWithEditText(this, title, message, previous, { password ->
            isShowOwnerPasswordDialog = false
            mInputPasswordDialogViewModel.inputPassword = ""

            try {
                saveUnlockedFile(filePath, password)
                firebaseAnalytics(
                    "\u6a29\u9650\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u6210\u529f",
                    "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
                )
                photoImage.canRemovePage = true
                photoImages.add(photoImage)
                addPhotoImages(photoImages, sourceType, isErrorCache)
            } catch (e: InvalidPasswordException) {
                firebaseAnalytics(
                    "\u6a29\u9650\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u5931\u6557",
                    "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
                )
                // Both a wrong password and a permission exception count as a failed attempt and
                // prompt again with count + 1.
                showInputOwnerPassword(
                    photoImages,
                    photoImage,
                    filePath,
                    sourceType,
                    isErrorCache,
                    count + 1
                )
            } catch (e: InvalidPermissionException) {
                firebaseAnalytics(
                    "\u6a29\u9650\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u306b\u5931\u6557",
                    "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
                )
                showInputOwnerPassword(
                    photoImages,
                    photoImage,
                    filePath,
                    sourceType,
                    isErrorCache,
                    count + 1
                )
            } catch (e: Exception) {
                // Any other error still accepts the file, so a PDF that cannot be opened does not
                // block the batch.
                photoImages.add(photoImage)
                addPhotoImages(photoImages, sourceType, isErrorCache)
            }
        }, {
            firebaseAnalytics(
                "\u6a29\u9650\u30d1\u30b9\u30ef\u30fc\u30c9\u89e3\u9664\u3092\u30ad\u30e3\u30f3\u30bb\u30eb",
                "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
            )

            // Cancel ends the flow in the same way as the read dialog: the saved text is cleared
            // and the batch is dropped.
            isShowOwnerPasswordDialog = false
            mInputPasswordDialogViewModel.inputPassword = ""
            dismissProgressBar()
            isRunShareFile = false
        }, { password -> mInputPasswordDialogViewModel.inputPassword = password }
        ) { password -> settingPasswordForm(password) }
    }

    /**
     * Counts the pages of a PDF
     *
     * @param filePath path of the file
     * @param readPassword password used to open the PDF
     * @return number of pages, or 0 if the file cannot be opened
     */
    private fun getNumberOfPages(filePath: String?, readPassword: String? = ""): Int {
        // The use block closes the document after the page count is read, and the return leaves
        // from inside it.
        try {
            PDDocument.load(File(filePath), readPassword).use { pdfDocument ->
                return pdfDocument.getNumberOfPages()
            }
        } catch (e: Exception) {
            // Any failure gives 0. The caller treats 0 like a single page and skips the
            // name-length check.
            return 0
        }
    }

    /**
     * Checks the byte length of a file name in the default charset
     *
     * @param fileName file name
     * @return true if the file name is 180 bytes or longer
     */
    private fun isFileNameTooLong(fileName: String): Boolean {
        val fileNameSizeByteMaxSize = 180
        val charset = Charset.defaultCharset()
        // The length is counted in bytes, not characters. With a UTF-8 default charset, a name of
        // 60 three-byte characters is 180 bytes, so the method returns true.
        val fileNameSize = fileName.toByteArray(charset).size
        return fileNameSize >= fileNameSizeByteMaxSize
    }
}
