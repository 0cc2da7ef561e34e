package com.elsadex.fb.netprint.kantan.photo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.CropImageActivity
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.adapter.PrintAlbumWayAdapter
import com.elsadex.fb.netprint.kantan.databinding.PrintSelectAlbumLayoutBinding
import com.elsadex.fb.netprint.kantan.databinding.UploadFinishDialogBinding
import com.elsadex.fb.netprint.kantan.databinding.UploadLoadingDialogBinding
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import retrofit2.Response

class PrintSettingActivity : SelectFileBaseActivity(), BannerHandleListener, View.OnClickListener, SwitchButton.OnCheckedChangeListener, TextView.OnEditorActionListener, OnPrintAlbumWayListClickListener, CompoundButton.OnCheckedChangeListener {

  /**
   * Builds upload items from the selected images
   */
  private fun getPreviewDatas(): ArrayList<UploadItem> {
    val previewItems: ArrayList<UploadItem> = arrayListOf()
    for (image in imagePicker.mSelectedImages) {
      previewItems.add(UploadItem(image.originalNameType, image.mPath!!))
    }
    return previewItems
  }

  @Throws(IOException::class)
  private fun getUploadDatas(uploadItemList: ArrayList<UploadItem>): ArrayList<UploadItem> {
    for (item in uploadItemList) {
      // A password-protected file is unlocked with its stored password before it is copied or
      // trimmed.
      if (imagePicker.mSelectedImages[0].readPassword.isNotEmpty()) {
        saveUnlockedFile(imagePicker.mSelectedImages[0].mPath!!, imagePicker.mSelectedImages[0].readPassword, false)
      }
      // A PDF with a page selection other than ALL_PAGE gets a new file holding only the chosen
      // pages. Every other file is copied under a unique name, so the selected source is not
      // uploaded directly.
      if (NPFileUtil.isPdfFile(imagePicker.mSelectedImages[0].mPath)) {
        if (printPageType != "ALL_PAGE") {
          val uploadFilePath = createUploadFilePath(imagePicker.mSelectedImages[0].mPath!!)
          removePdfPage(imagePicker.mSelectedImages[0].mPath!!, uploadFilePath)
          item.path = uploadFilePath
        } else {
          item.path = copyFileForUpload(item.path!!)
        }
      } else {
        item.path = copyFileForUpload(item.path!!)
      }
    }
    return uploadItemList
  }

  private fun getUploadThumbnailDatas(uploadItemList: ArrayList<UploadItem>): ArrayList<UploadItem> {
    // Only the first item's thumbnail is copied. An empty list is returned unchanged.
    if (uploadItemList.isNotEmpty()) {
      uploadItemList[0].thumbnailPath = copyFileForUpload(uploadItemList[0].thumbnailPath!!)
    }
    return uploadItemList
  }

  private fun copyFileForUpload(filePath: String): String {
    var inStream: FileInputStream? = null
    var outStream: FileOutputStream? = null
    val uploadFilePath = createUploadFilePath(filePath)
    try {
      inStream = FileInputStream(filePath)
      outStream = FileOutputStream(uploadFilePath)
      // Copies in 1024-byte chunks until read returns -1. Both streams are closed in finally even
      // if the copy stops partway.
      val buffer = ByteArray(1024)
      var length: Int = inStream.read(buffer)
      while (length != -1) {
        outStream.write(buffer, 0, length)
        length = inStream.read(buffer)
      }
    } catch (e: Exception) {
    } finally {
      inStream?.close()
      outStream?.close()
    }
    return uploadFilePath
  }

  /**
   * Builds a unique name in the upload directory by inserting a UUID before the extension, e.g.
   * "photo.jpg" becomes "photo_<uuid>.jpg". With no dot, or only a leading dot (".hidden"), both
   * parts stay empty and the name is just "_<uuid>".
   */
  private fun createUploadFilePath(filePath: String): String {
    val fileName: String = File(filePath).name
    var n1 = ""
    var n2 = ""
    if (fileName.lastIndexOf(".") > 0) {
      n1 = fileName.substring(0, fileName.lastIndexOf("."))
      n2 = fileName.substring(fileName.lastIndexOf("."), fileName.length)
    }
    return NPFileUtil.getUploadedFileDir("${n1}_${UUID.randomUUID()}${n2}")
  }

  override fun onAddImageClick() {
    if (Utils.isFastClick()) {
      return
    }
    // paperSize 5 needs confirmation before more images are added. On OK the size becomes 4 and
    // colorMode becomes 1, and the view states are refreshed before the picker opens. Cancel
    // leaves the settings as they are and opens nothing.
    if (paperSize == 5) {
      AlertDialogBuilder.showDialog(
        this,
        R.string.cancel,
        R.string.ok,
        R.string.l_size_only_with_multi,
        DialogInterface.OnClickListener { _: DialogInterface, _: Int ->
          paperSize = 4
          colorMode = 1
          initViewState("L_SIZE_ONLY_ONE")
          initViewState("PAGE_SIZE")
          initViewState("PAGE_COLOR")
          editImageDefault(paperSize)
          skipToAddActivity()
        }
      )
    } else {
      skipToAddActivity()
    }
  }

  override fun onCheckboxClick(position: Int): Boolean {
    var checkedCnt = 0
    for (checked in printPageFlags!!) {
      if (checked) {
        checkedCnt++
      }
    }
    // At least one page always stays checked. A checked box is cleared only when another page is
    // also checked; otherwise the click leaves or sets it checked.
    if (checkedCnt > 1 && printPageFlags!![position]) {
      printPageFlags!![position] = false
    } else {
      printPageFlags!![position] = true
    }
    // The type is ALL_PAGE only when every flag is set. Any cleared flag makes it CUSTOM_PAGE or
    // SELECT_PAGE, depending on isCustomPage().
    printPageType = "ALL_PAGE"
    for (checked in printPageFlags!!) {
      if (!checked) {
        printPageType = if (isCustomPage()) "CUSTOM_PAGE" else "SELECT_PAGE"
        break
      }
    }
    printSettingBinding.btnPageSpecification.text = getPageNumberText()
    // Returns the flag's new state so the caller can redraw the checkbox to match.
    return printPageFlags!![position]
  }

  override fun isCheckboxClicked(position: Int): Boolean {
    return printPageFlags!![position]
  }

  /**
   * Skip to add photo page
   */
  private fun skipToAddActivity() {
    hideSoftInput()

    if (ImagePicker.SELECT_FILE_FROM == ImagePicker.FileFrom.GALLERY) {
      showAlbumWayDialog()
    } else {
      selectFileFromStorage()
    }
  }

  /**
   * Shows dialog of choosing gallery
   */
  private var dialog: AlertDialog? = null
  private fun showAlbumWayDialog() {
    // The app's own entry comes first, with a null package and activity. onItemClick recognises it
    // by its label matching the app name.
    val infos = mutableListOf<AlbumItem>()
    try {
      val bitmap = ContextCompat.getDrawable(this, R.mipmap.ic_launcher)
      val item = AlbumItem(bitmap, getString(R.string.app_name), null, null)
      infos.add(item)
    } catch (e: Exception) {
    }

    val packageManager: PackageManager = getPackageManager()
    val localIntent = Intent()
    localIntent.setType("image/*")
    localIntent.action = Intent.ACTION_PICK
    localIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    val resolveInfos = queryIntentActivities(localIntent)

    for (info in resolveInfos) {
      // An app whose icon or label cannot be loaded is left out of the list instead of aborting
      // the dialog.
      try {
        val bitmap = info.loadIcon(packageManager)
        val label = info.loadLabel(packageManager).toString()
        val packageName = info.activityInfo.packageName
        val firstAct = info.activityInfo.name
        infos.add(AlbumItem(bitmap, label, packageName, firstAct))
      } catch (e: Exception) {
      }

    }

    val albumListBinding = PrintSelectAlbumLayoutBinding.inflate(layoutInflater)
    val recycleView = albumListBinding.albumRecyclerview
    val mAdapter = PrintAlbumWayAdapter(this, this, infos)
    val layoutManager = LinearLayoutManager(this)
    recycleView.layoutManager = layoutManager
    recycleView.adapter = mAdapter
    albumListBinding.selectCancel.setOnClickListener {
      dialog?.dismiss()
    }
    val alertDialog =
      AlertDialog.Builder(this)
        .setView(albumListBinding.root)
    dialog = alertDialog.create()
    dialog?.show()
  }

  override fun onItemClick(result: AlbumItem) {
    if (Utils.isFastClick()) {
      return
    }

    if (result.name.equals(getString(R.string.app_name))) {
      selectImageFromGalleryWithResult()
    } else if (result.packageName != null && result.firstAct != null) {
      val intent = Intent()
      intent.action = Intent.ACTION_PICK
      intent.type = "image/*"
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
      // Restricting the intent to the chosen package sends the pick to that app rather than to a
      // chooser.
      intent.setPackage(result.packageName)
      selectFileLauncher.launch(intent)
    }
    if (dialog != null) {
      dialog?.dismiss()
    }
  }

  override fun handleAfterParse(isError: Boolean) {
    super.handleAfterParse(isError)
    // Mirrors the onAddImageClick rule: with more than one image, paperSize 5 is switched to 4.
    // This runs before the banner reset so the banner uses the adjusted size.
    if (imagePicker.mSelectedImages.size > 1) {
      if (paperSize == 5) {
        paperSize = 4
      }
      if (paperSize == 4 || paperSize == 6) {
        initViewState("L_SIZE_MORE")
      } else {
        initViewState("NO_L_SIZE")
      }
    }

    // init banner
    printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, paperSize, true)
    printSettingBinding.settingBanner.refreshData()
    if (isError) {
      AlertDialogBuilder.show(this, getString(R.string.not_partially_file_added_message), "", null)
    }
  }

  override fun onPreviewClick(position: Int) {
    // Cropping is offered only for paperSize 4 and 6. pageSizeType tells the crop screen which of
    // the two it is.
    if ((paperSize == 4 || paperSize == 6) && !Utils.isFastClick()) {
      hideSoftInput()
      val intent = Intent(this, CropImageActivity::class.java)
      intent.putExtra("position", position)
      if (paperSize == 4) {
        intent.putExtra("pageSizeType", true)
      } else {
        intent.putExtra("pageSizeType", false)
      }
      cropImageLauncher.launch(intent)
    }
  }

  private val cropImageLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      // Only RESULT_OK reloads the edits and the banner. A cancelled crop leaves the current state
      // unchanged.
      when (it.resultCode) {
        Activity.RESULT_OK -> {
          editFileChange()
          printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, paperSize, true)
          printSettingBinding.settingBanner.refreshData()
        }
      }
    }

  /**
   * has manual crop edited file
   * @return true: has / false: not
   */
  private fun hasEditedFile(): Boolean {
    for (file in imagePicker.mSelectedImages) {
      if (file.isManualCropLSize || file.isManualCrop2LSize) {
        return true
      }
    }
    return false
  }

  private fun deleteEditedResult() {
    for (file in imagePicker.mSelectedImages) {
      file.isManualCrop2LSize = false
      file.isManualCropLSize = false
      // Each edited file is deleted from disk before its reference is cleared, so no orphan files
      // remain.
      if (file.displayFileLSize != null) {
        NPFileUtil.deleteFile(file.displayFileLSize!!.path)
      }
      file.displayFileLSize = null
      if (file.uploadFileLSize != null) {
        NPFileUtil.deleteFile(file.uploadFileLSize!!.path)
      }
      file.uploadFileLSize = null
      if (file.displayFile2LSize != null) {
        NPFileUtil.deleteFile(file.displayFile2LSize!!.path)
      }
      file.displayFile2LSize = null
      if (file.uploadFile2LSize != null) {
        NPFileUtil.deleteFile(file.uploadFile2LSize!!.path)
      }
      file.uploadFile2LSize = null
      file.scaleLAnd2LSize = 1.0f
      file.cropScaleLAnd2LSize = 0.0f
      file.topOffsetLAnd2LSize = -Float.MAX_VALUE
      file.leftOffsetLAnd2LSize = -Float.MAX_VALUE
    }
  }

  private fun remindLoseEditLSizeDataDialog(position: Int) {
    // Manual crops are discarded only if the user confirms. The new page size is applied after
    // that.
    AlertDialogBuilder.showDialog(this, "", getString(R.string.cancel_l_size), true, DialogInterface.OnClickListener { _, _ ->
      deleteEditedResult()
      selectPrintPageSize(position)
    })
  }

  override fun showUnPictureMessage() {
    AlertDialogBuilder.showDialog(this, "", getString(R.string.print_unpicture_append_hint), false, null)
  }

  /**
   * show upload finish dialog
   */
  private var toFinishPrintDialog: AlertDialog? = null
  private fun showUploadFinishDialog() {
    val uploadDialogBinding = UploadFinishDialogBinding.inflate(layoutInflater)
    val alertDialog =
      AlertDialog.Builder(this)
        .setView(uploadDialogBinding.root)
    // The dialog cannot be cancelled, so the close button is the only exit. That button removes
    // the temporary and upload files and clears the selection before going to the main screen.
    alertDialog.setCancelable(false)
    uploadDialogBinding.closeBtn.setOnClickListener {
      NPFileUtil.deleteTemporaryFile(this)
      NPFileUtil.deleteUploadFile(splitList)
      imagePicker.clearSelectImages()
      gotoMainActivity()
    }
    if (isOperationShow()) {
      toFinishPrintDialog = alertDialog.create()
      toFinishPrintDialog!!.show()
    }
  }

  /**
   * show upload loading dialog
   */
  private var disposableobserver: DisposableObserver<Response<String>>? = null
  private var isUploading = false
  private var toLoadingPrintDialog: AlertDialog? = null
  private fun showUploadLoadingDialog() {
    val uploadDialogBinding = UploadLoadingDialogBinding.inflate(layoutInflater)
    val alertDialog =
      AlertDialog.Builder(this)
        .setView(uploadDialogBinding.root)
    alertDialog.setCancelable(false)
    uploadDialogBinding.closeBtn.setOnClickListener {
      // Closing the dialog stops the pending upload: the flag is cleared and the observer is
      // disposed before the dialog is dismissed.
      isUploading = false
      disposableobserver?.let {
        if (!disposableobserver!!.isDisposed) {
          disposableobserver!!.dispose()
        }
      }
      if (isOperationCancel(toLoadingPrintDialog)) {
        toLoadingPrintDialog!!.dismiss()
      }
    }
    if (isOperationShow()) {
      toLoadingPrintDialog = alertDialog.create()
      toLoadingPrintDialog!!.show()
    }
  }

  fun dismissLoadingDialog() {
    // Disposes the observer here too, so an upload cannot report back after the dialog is gone.
    disposableobserver?.let {
      if (!disposableobserver!!.isDisposed) {
        disposableobserver!!.dispose()
      }
    }
    if (isOperationCancel(toLoadingPrintDialog)) {
      toLoadingPrintDialog?.dismiss()
    }
  }

}
