/*
 * Shows the device's photos as a three-column grid grouped into folders, so the user can pick
 * images and go on to print settings. Loading waits for storage permission. onLoadAlbumData asks
 * ImageDataSource for the folder list, and the answer arrives in onAlbumLoadedCallBack, which
 * builds the grid and requests the selected folder's first page. Later pages arrive in
 * onImagesLoadedCallBack. The selected images live in imagePicker.mSelectedImagesCache, whose size
 * drives the toolbar's Next button and the count bar. On Android 14 and later, the title and a
 * settings banner change depending on whether access covers all photos or only user-selected ones.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.common.NPConstants
import com.elsadex.fb.netprint.kantan.databinding.ActivityImageGridBinding
import com.elsadex.fb.netprint.kantan.image.FolderPopUpWindow
import com.elsadex.fb.netprint.kantan.image.ImageDataSource
import com.elsadex.fb.netprint.kantan.image.ImageFolder
import com.elsadex.fb.netprint.kantan.image.ImageFolderAdapter
import com.elsadex.fb.netprint.kantan.image.ImageGridThumbnailAdapter
import com.elsadex.fb.netprint.kantan.image.OnImageItemClickListener
import com.elsadex.fb.netprint.kantan.image.OnImageSelectedListener
import com.elsadex.fb.netprint.kantan.image.OnImagesLoadedListener
import com.elsadex.fb.netprint.kantan.listener.EndlessRecyclerOnScrollListener
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.photo.PrintSettingActivity
import com.elsadex.fb.netprint.kantan.util.PermissionUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.viewmodel.ImageGridViewModel
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList

/**
 * Passed as both the album and the page listener into ImageDataSource, registered with imagePicker
 * for selection events, and used as the click handler for the settings and add-image views.
 */
class ImageGridActivity : BaseActivity(), OnImagesLoadedListener, OnImageItemClickListener, OnImageSelectedListener,
    View.OnClickListener {

    companion object {
        private const val DELAY_TIME: Long = 500
        /**
         * Every permission request here uses this one code (initView, the empty-album dialog and
         * the add-image button), so onRequestPermissionsResult handles them all in a single
         * branch.
         */
        private const val REQUEST_PERMISSION_STORAGE = 1
        private const val SPAN_COUNT = 3
    }

    private var mImageFolders: List<ImageFolder>? = null
    private lateinit var mFolderPopupWindow: FolderPopUpWindow
    private var mImageFolderAdapter: ImageFolderAdapter? = null
    lateinit var imageGridBinding: ActivityImageGridBinding
    /**
     * Overwritten from the "paperSize" extra and forwarded to cropping and to ImageLinearActivity.
     */
    private var paperSize = 4
    /**
     * When true, Next hands RESULT_OK back to the caller instead of opening PrintSettingActivity.
     */
    private var isNeedResult = false
    /**
     * Non-null only while the empty-album dialog is open, so a second empty load cannot stack
     * another one; both of its buttons reset it to null.
     */
    private var dialogAdd: AlertDialog? = null
    /**
     * Holds the loaded folders and the chosen folder position, which outlive the activity through
     * the viewModels delegate, so a recreated screen reuses them instead of querying again.
     */
    private val mViewModel: ImageGridViewModel by viewModels()

    var mThumbnailAdapter: ImageGridThumbnailAdapter? = null
    var imageDataSource: ImageDataSource? = null

    /**
     * Also keeps the binding in imageGridBinding, which initView and every later method read, so
     * this has to have run before them.
     */
    override fun getContentViewBinding(): ActivityImageGridBinding {
            imageGridBinding = ActivityImageGridBinding.inflate(layoutInflater)
            return imageGridBinding
    }

    /**
     * The header is set up first so the title matches the current permission state. With
     * permission, loading starts at once; without it, loading waits for
     * onRequestPermissionsResult.
     */
    override fun initView() {
        initViewTopSetting()
        if (PermissionUtil.checkSelfPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mPreferenceManager.saveSettingPermission(true)
            }
            savePermissionsStatus()
            onLoadAlbumData()
        } else {
            PermissionUtil.requestPermissions(this, REQUEST_PERMISSION_STORAGE)
        }
        if (intent != null) {
            isNeedResult = intent.getBooleanExtra("needResult", false)
            paperSize = intent.getIntExtra("paperSize", 4)
        }
        imageGridBinding.tvChangeSettings.setOnClickListener(this)
        imageGridBinding.tvAddImage.setOnClickListener(this)

        imageGridBinding.tvSelectPhotoEmptySetting.setOnClickListener(this)
        // After a rotation the flag set in onSaveInstanceState is still true at this point, so the
        // commit and the progress display are skipped; onResume clears the flag.
        if (!imagePicker.isScreenRotated) {
            imagePicker.commitImageData(false)
            showDialogListener()
        }
        handleOnBackPressed()
    }

    /**
     * Runs when the user comes back to this screen. On Android 14 and later, a permission state
     * that differs from the saved one rebuilds the header, hides the not-allowed banner, stores
     * the new state and reloads the albums.
     */
    override fun onRestart() {
        super.onRestart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isPermissionsChage()) {
            initViewTopSetting()
            imageGridBinding.llNotAllowSetting.visibility = View.GONE
            savePermissionsStatus()
            onLoadAlbumData()
        }
    }

    /*
    * 画面の回転を判定するため、フラグを立ちます。
    * */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker.isScreenRotated = true
    }

    /**
     * Utils.isFastClick drops rapid repeat taps, so one burst of taps finishes the activity only
     * once.
     */
    override fun onLeftViewClick() {
        if (Utils.isFastClick()) {
            return
        }
        finish()
    }

    /**
     * Sends the system back gesture down the same path as the Cancel button.
     */
    private fun handleOnBackPressed() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onLeftViewClick()
            }
        })
    }

    /**
     * Registers for selection events, drops selections whose files have disappeared, and repaints
     * the grid and the count bar from the selection cache.
     */
    override fun onResume() {
        super.onResume()
        imagePicker.mImageSelectListener = this
        imagePicker.isScreenRotated = false
        refreshView()
        filterNotExistSelectImage()
        mThumbnailAdapter?.notifyDataSetChanged()
        baseBinding.npsToolbar.setRightClickEnable(imagePicker.mSelectedImagesCache.size > 0)
    }

    /**
     * The folder list opens only once an album load has produced an adapter holding at least one
     * folder.
     */
    override fun onTitleViewClick() {
        if (Utils.isFastClick()) {
            return
        }
        if (mImageFolderAdapter != null) {
            if (mImageFolderAdapter!!.count > 0) {
                showAlbumListWindow()
            }
        }
    }

    /**
     * The selection is committed and the cache cleared before leaving; both branches finish this
     * screen.
     */
    override fun onRightViewClick() {
        if (Utils.isFastClick()) {
            return
        }
        imagePicker.commitImageData(true)
        imagePicker.clearSelectCacheImages()
        if (isNeedResult) {
            setResult(RESULT_OK)
        } else {
            startActivity(Intent(applicationContext, PrintSettingActivity::class.java))
        }
        finish()
    }

    /**
     * On Android 14 and later there are three states. With full READ_MEDIA_IMAGES access the title
     * is the current folder name with a drop-down arrow. With only user-selected access the
     * settings banner shows and the title is fixed. With neither, the right action is hidden.
     * Older versions always show the all-images title with the arrow.
     */
    private fun initViewTopSetting() {
        Utils.setNavigationBarPadding(imageGridBinding.imageRecycler)
        Utils.setNavigationBarPadding(imageGridBinding.llSelectPhotoCount)
        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.NORMAL)
        baseBinding.npsToolbar.setLeftTitle(R.string.cancel)
        baseBinding.npsToolbar.setRightTitle(R.string.next, false)
        //UPSIDE_DOWN_CAKE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            //全部アルバムタイトル
            if (PermissionUtil.checkPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                imageGridBinding.llImageGridSetting.visibility = View.GONE
                baseBinding.npsToolbar.setRightClickImageVisibility(View.VISIBLE)
                baseBinding.npsToolbar.setTitleDrawable(R.mipmap.arrow_down_icon_down)
                if (mViewModel.imageFolders.isEmpty()) {
                    baseBinding.npsToolbar.setTitle(R.string.ip_all_images)
                } else {
                    // Uses the folder index kept in the view model, so a recreated screen keeps
                    // the folder the user picked.
                    baseBinding.npsToolbar.setTitle(mViewModel.imageFolders[mViewModel.position].name!!)
                }
            } else { //選択アルバムタイトル
                if (PermissionUtil.checkPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                    imageGridBinding.llImageGridSetting.visibility = View.VISIBLE
                    baseBinding.npsToolbar.setRightClickImageVisibility(View.VISIBLE)
                    baseBinding.npsToolbar.setTitleDrawable(0)
                    baseBinding.npsToolbar.setTitle(R.string.selected_photos)
                } else {
                    imageGridBinding.llImageGridSetting.visibility = View.GONE
                    baseBinding.npsToolbar.setRightClickImageVisibility(View.GONE)
                    baseBinding.npsToolbar.setTitleDrawable(0)
                    baseBinding.npsToolbar.setTitle(R.string.not_allow_permission_title)
                }
            }
        } else {
            imageGridBinding.llImageGridSetting.visibility = View.GONE
            baseBinding.npsToolbar.setTitleDrawable(R.mipmap.arrow_down_icon_down)
            baseBinding.npsToolbar.setTitle(R.string.ip_all_images)
        }
        baseBinding.npsToolbar.setEllipsize(TextUtils.TruncateAt.END)
    }

    /**
     * Iterates over a copy, so removing from the cache inside the loop is allowed. Example: three
     * selected images, one deleted from storage, leaves a size of 2, which is less than 3, so one
     * dialog appears however many files were removed.
     */
    private fun filterNotExistSelectImage() {
        val selectedImageSize = imagePicker.mSelectedImagesCache.size
        for (image in ArrayList(imagePicker.mSelectedImagesCache)) {
            if (!File(image.mPath!!).exists()) {
                imagePicker.mSelectedImagesCache.remove(image)
            }
        }
        if (imagePicker.mSelectedImagesCache.size < selectedImageSize) {
            val message = getString(R.string.file_not_exists)
            AlertDialogBuilder.showDialog(this, "", message, false, null)
        }
    }

    /**
     * A null list means the load failed, and the error dialog closes the screen. An empty list
     * gives an empty grid and the add-photo dialog. Otherwise the first folder is marked selected
     * on a first load, or the saved position on a reload.
     */
    override fun onAlbumLoadedCallBack(imageFolders: ArrayList<ImageFolder>?) {
        dismissDialogListener()
        if (imageFolders == null) {
            if (!isFinishing) {
                val message = getString(R.string.imagesloaded_message_error)
                AlertDialogBuilder.showDialog(
                    this, "", message, false
                ) { dialog, which -> finish() }
            }
            baseBinding.npsToolbar.setTitleDarkBG()
            return
        }
        //draw Album
        mImageFolders = imageFolders
        if (imageFolders.isEmpty()) {
            baseBinding.npsToolbar.setTitleDarkBG()
            mThumbnailAdapter = ImageGridThumbnailAdapter(this, ArrayList(), this)
            showNoPhotoAddPhotoDialog()
        } else {
            baseBinding.npsToolbar.setTitleWhiteBG()
            if (mViewModel.imageFolders.isEmpty()) {
                imageFolders[0].isSelect = true
                imagePicker.addPreviewImages(imageFolders[0].images)
                if (imageDataSource != null) {
                    // The page offset is the folder's current image count.
                    imageDataSource!!.onLoadPageImageData(imageFolders[0], imageFolders[0].images.size)
                }
                mThumbnailAdapter = ImageGridThumbnailAdapter(this, imageFolders[0].images, this)
            } else {
                imageFolders[mViewModel.position].isSelect = true
                imagePicker.addPreviewImages(imageFolders[mViewModel.position].images)
                if (imageDataSource != null) {
                    val folder = imageFolders[mViewModel.position]
                    // Clearing resets the offset to zero. For example, a saved folder holding 60
                    // images is cleared to 0, so paging restarts from the first image.
                    folder.images.clear()
                    imageDataSource!!.onLoadPageImageData(folder, folder.images.size)
                }
                mThumbnailAdapter = ImageGridThumbnailAdapter(this, imageFolders[mViewModel.position].images, this)
            }
        }
        // The layout manager and adapter are replaced on every album load, including reloads after
        // a permission change.
        imageGridBinding.imageRecycler.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        imageGridBinding.imageRecycler.adapter = mThumbnailAdapter
        mImageFolderAdapter = ImageFolderAdapter(this, imageFolders)
        // Paging follows only the first folder marked selected. The load is posted DELAY_TIME (500
        // ms) later. Once the folder reports its loading end, the adapter is told LOADING_END and
        // no request is sent. A reload replaces the listener of the load before.
        imageGridBinding.imageRecycler.clearOnScrollListeners()
        imageGridBinding.imageRecycler.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore() {
                for (folder in imageFolders) {
                    if (folder.isSelect) {
                        if (folder.isLoadingEnd) {
                            // The footer shows the end state, and no further request is made for
                            // this folder.
                            mThumbnailAdapter!!.setLoadState(NPConstants.LoadingStatus.LOADING_END)
                        } else {
                            mThumbnailAdapter!!.setLoadState(NPConstants.LoadingStatus.LOADING)
                            imageGridBinding.imageRecycler.postDelayed({
                                if (imageDataSource != null) {
                                    imageDataSource!!.onLoadPageImageData(folder, folder.images.size)
                                }
                            }, DELAY_TIME)
                        }
                        break
                    }
                }
            }
        })
    }

    /**
     * Add asks again for both Android 14 media permissions under the shared request code. Cancel
     * closes the screen, and tapping outside cannot dismiss the dialog.
     */
    private fun showNoPhotoAddPhotoDialog() {
        if (dialogAdd == null) {
            dialogAdd = AlertDialogBuilder.showDialog(
                this,
                R.string.cancel,
                R.string.add,
                R.string.thumbnail_list_empty_adding_photo,
                { dialog, which ->
                    dialogAdd = null
                    ActivityCompat.requestPermissions(
                        this@ImageGridActivity,
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        ),
                        REQUEST_PERMISSION_STORAGE
                    )
                }, { dialog, which ->
                    dialogAdd = null
                    finish()
                })
            dialogAdd?.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Only the first folder marked selected receives the page. Its list goes into the grid and the
     * preview list, and LOADING_COMPLETE lets the scroll footer leave its loading state. Unlike an
     * album failure, a failed page shows an error but keeps the screen open.
     */
    override fun onImagesLoadedCallBack(imageFolders: ArrayList<ImageFolder>?) {
        dismissDialogListener()
        if (imageFolders != null) {
            for (folder in imageFolders) {
                if (folder.isSelect) {
                    mThumbnailAdapter!!.refreshData(folder.images)
                    addNumsSelectPhotos(folder.images)
                    imagePicker.addPreviewImages(folder.images)
                    mThumbnailAdapter!!.setLoadState(NPConstants.LoadingStatus.LOADING_COMPLETE)
                    break
                }
            }
        } else {
            if (!isFinishing) {
                val message = getString(R.string.imagesloaded_message_error)
                AlertDialogBuilder.showDialog(this, "", message, false) { dialog, which -> }
            }
        }
    }

    /**
     * For the arrays requested in this class, index 0 is READ_MEDIA_IMAGES and index 1 is
     * READ_MEDIA_VISUAL_USER_SELECTED. On Android 14 and later, only denying both shows the
     * not-allowed banner. For example, [DENIED, GRANTED] means partial access and still loads. A
     * single result loads directly. Below Android 14, a denied first result closes the screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION_STORAGE -> if (grantResults.isNotEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (grantResults.size > 1) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                            initViewTopSetting()
                            imageGridBinding.llNotAllowSetting.visibility = View.VISIBLE
                            dismissDialogListener()
                        } else {
                            initViewTopSetting()
                            imageGridBinding.llNotAllowSetting.visibility = View.GONE
                            baseBinding.npsToolbar.setRightClickImageVisibility(View.VISIBLE)
                            onLoadAlbumData()
                        }
                    } else {
                        onLoadAlbumData()
                    }
                    mPreferenceManager.saveSettingPermission(true)
                    savePermissionsStatus()
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onLoadAlbumData()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The data source is created once, with this activity as its listener and the view model. When
     * the view model already holds folders, for example after a rotation, no new query runs and
     * those folders are replayed through onAlbumLoadedCallBack.
     */
    private fun onLoadAlbumData() {
        if (imageDataSource == null) {
            imageDataSource = ImageDataSource(this, this, mViewModel)
        }
        if (mViewModel.imageFolders.isEmpty()) {
            imageDataSource!!.onLoadAlbumData()
        } else {
            onAlbumLoadedCallBack(mViewModel.imageFolders)
        }
    }

    /**
     * The count is taken again from the adapter's images. A newly selected item goes to cropping
     * at the current paper size. A deselected one just repaints the grid and hides the progress.
     */
    override fun onImageSelectListener(position: Int, photoImage: PhotoImage, imageAlbumItem: PhotoAlbumImage) {
        addNumsSelectPhotos(mThumbnailAdapter!!.images)
        if (imageAlbumItem.isImageAlbumItemSelect) {
            // ImageCrop
            defaultCropSelectImage(paperSize, photoImage)
        } else {
            //UnselectedImage
            mThumbnailAdapter!!.notifyDataSetChanged()
            refreshView()
            dismissProgressBar()
        }
    }

    /**
     * Data-source progress callbacks map onto the base activity's progress indicator.
     */
    override fun showDialogListener() {
        showImageGridAndImageLinearProgressMessage()
    }

    override fun dismissDialogListener() {
        dismissProgressBar()
    }

    /**
     * Subscriptions from the data source are collected into mCompositeDisposable, together with
     * the activity's own.
     */
    override fun disposableCallBack(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    /**
     * Called while images are being processed; refreshes the Next button, the count bar and the
     * grid from the current selection.
     */
    override fun imageMakeProcessing() {
        baseBinding.npsToolbar.setRightClickEnable(imagePicker.mSelectedImagesCache.size > 0)
        refreshView()
        mThumbnailAdapter!!.notifyDataSetChanged()
    }

    /**
     * When the count bar is hidden, the grid gets bottom padding equal to navigationBarHeight so
     * the last row clears the navigation bar. When the bar is shown, the padding goes back to
     * zero. Example: two selections show the bar with image_num formatted with "2".
     */
    private fun refreshView() {
        val selectAlbums = imagePicker.mSelectedImagesCache.size
        if (selectAlbums > 0) {
            imageGridBinding.llSelectPhotoCount.visibility = View.VISIBLE
            imageGridBinding.imageRecycler.setPadding(0, 0, 0, 0)
        } else {
            imageGridBinding.llSelectPhotoCount.visibility = View.GONE
            imageGridBinding.imageRecycler.setPadding(0, 0, 0, navigationBarHeight)
        }
        baseBinding.npsToolbar.setRightClickEnable(imagePicker.mSelectedImagesCache.size > 0)
        imageGridBinding.tvSelectPhotoCount.text =
            String.format(getString(R.string.image_num), imagePicker.mSelectedImagesCache.size.toString())
    }

    /**
     * Opens the single-image view at the tapped grid position, passing the paper size and whether
     * all photos or only the selected ones are in scope.
     */
    override fun onImageItemClick(view: View, imageItem: PhotoAlbumImage, position: Int) {
        if (Utils.isFastClick()) {
            return
        }
        val intent = Intent(this, ImageLinearActivity::class.java)
        intent.putExtra("image_grid_position", position)
        intent.putExtra("paperSize", paperSize)
        intent.putExtra("select_range_all_albums", PermissionUtil.isShowAllPhotos(this))
        startActivity(intent)
    }

    /**
     * A new popup is built on each opening. The title arrow points up while it is open, and
     * popDismiss turns it back down.
     */
    private fun showAlbumListWindow() {
        mFolderPopupWindow = FolderPopUpWindow(this, mImageFolderAdapter!!)
        mFolderPopupWindow.setOnItemClickListener(object : FolderPopUpWindow.OnItemClickListener {
            override fun popDismiss() {
                baseBinding.npsToolbar.setTitleDrawable(R.mipmap.arrow_down_icon_down)
            }

            override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, l: Long) {
                mFolderPopupWindow.dismiss()
                val imageFolder = adapterView.adapter.getItem(position) as ImageFolder
                baseBinding.npsToolbar.setTitle(imageFolder.name!!)
                // Only the chosen folder keeps isSelect, which is the flag the paging listener and
                // onImagesLoadedCallBack use to find the folder to fill.
                for (folder in mImageFolderAdapter!!.imageFolders) {
                    folder.isSelect = false
                }
                if (mImageFolderAdapter!!.getItem(position) != null) {
                    mImageFolderAdapter!!.getItem(position)!!.isSelect = true
                }
                if (imageDataSource != null) {
                    imageDataSource!!.onLoadPageImageData(imageFolder, imageFolder.images.size)
                    // The position is saved only when a data source exists, so a later reload
                    // restores the same folder.
                    mViewModel.position = position
                }
            }
        })
        mFolderPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        mFolderPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        mFolderPopupWindow.showAsDropDown(baseBinding.npsToolbar, 0, 0, Gravity.CENTER)
        baseBinding.npsToolbar.setTitleDrawable(R.mipmap.arrow_down_icon_up)
    }

    /**
     * Shows the selection-limit message and logs an analytics event for hitting the limit.
     */
    override fun overLimitNum() {
        val message = getString(R.string.file_num_beyond)
        AlertDialogBuilder.show(this, message, "", null)
        //11枚以上の写真選択
        //上限到達回数
        firebaseAnalytics("11枚以上の写真選択", "上限到達回数")
    }

    /**
     * Shows the photo-size message and logs an analytics error event.
     */
    override fun overLimitSize() {
        val message = getString(R.string.photo_size_limit)
        AlertDialogBuilder.show(this, message, "", null)
        //写真が小さすぎます
        //エラー
        firebaseAnalytics("写真が小さすぎます", "エラー")
    }

    /**
     * Unregisters from imagePicker so selection events no longer reach this destroyed screen, and
     * drops the data source.
     */
    override fun onDestroy() {
        super.onDestroy()
        imagePicker.mImageSelectListener = null
        if (imageDataSource != null) {
            imageDataSource = null
        }
    }

    /**
     * Both settings views open this app's details page in system Settings, where permissions can
     * be changed. onRestart then picks up any change when the user returns. Add image asks for
     * both media permissions again.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvChangeSettings, R.id.tvSelectPhotoEmptySetting -> {
                val uri = Uri.fromParts("package", packageName, null)
                uri?.let { startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(it)) }
            }

            R.id.tvAddImage -> ActivityCompat.requestPermissions(
                this@ImageGridActivity, arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                ), REQUEST_PERMISSION_STORAGE
            )
        }
    }
}
