/*
 * Pages through the preview images in ImagePicker and lets the user select or deselect them,
 * keeping a count label and the toolbar's right button in line with the shared selection cache.
 * The activity registers itself as ImagePicker's listener in onResume, then gets callbacks for
 * selection, progress, disposables, limit errors and finished image processing. Each time it
 * resumes, cached images whose files are gone are removed before the pager is redrawn. A selected
 * image is handed to defaultCropSelectImage with the paper size from the intent, and a deselected
 * one only refreshes the view.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityImageLinearBinding
import com.elsadex.fb.netprint.kantan.image.ImageFolder
import com.elsadex.fb.netprint.kantan.image.ImageLinearPageAdapter
import com.elsadex.fb.netprint.kantan.image.OnImageSelectedListener
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import io.reactivex.disposables.Disposable
import java.io.File

class ImageLinearActivity : BaseActivity(), OnImageSelectedListener {

    private lateinit var imageLinearBinding: ActivityImageLinearBinding

    private var mPageViewAdapter: ImageLinearPageAdapter? = null
    private var mImageFolders: List<ImageFolder>? = null
    /**
     * Defaults to 4 when the intent has no "paperSize" extra, and is passed to
     * defaultCropSelectImage for each newly selected image.
     */
    private var paperSize: Int = 4

    override fun getContentViewBinding(): ActivityImageLinearBinding {
        imageLinearBinding = ActivityImageLinearBinding.inflate(layoutInflater)
        return imageLinearBinding
    }

    override fun initView() {
        // The left title reads "back" unless the caller sets "select_range_all_albums" to false,
        // in which case it names the selected photos.
        if (intent.getBooleanExtra("select_range_all_albums", true)) baseBinding.npsToolbar.setLeftTitle(R.string.back) else baseBinding.npsToolbar.setLeftTitle(R.string.selected_photos)
        baseBinding.npsToolbar.setTitle("")
        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)

        if (intent != null) paperSize = intent.getIntExtra("paperSize", 4)
        // The permission state stored here is what onRestart compares against.
        savePermissionsStatus()
        // With no preview images the pager would be empty, so the screen closes at once.
        if (imagePicker.previewImages.isNullOrEmpty()) {
            finish()
            return
        }
        mPageViewAdapter = ImageLinearPageAdapter(this, imagePicker.previewImages)
        imageLinearBinding.vpImageLinear.adapter = mPageViewAdapter
        // The page opened is the grid position the caller passed, and 0 when that extra is
        // missing.
        if (mPageViewAdapter?.count!! > 0) if (intent != null) imageLinearBinding.vpImageLinear.currentItem = intent.getIntExtra("image_grid_position", 0)
        refreshView()

        handleOnBackPressed()
    }


    override fun onRestart() {
        super.onRestart()
        // Only on Android 14 and later, the screen closes if the stored permission state has
        // changed while it was in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (isPermissionsChage())
                finish()
        }

    }

    override fun onLeftViewClick() {
        finish()
    }

    private fun handleOnBackPressed(){
        // The system back gesture is sent to the same path as the left toolbar button, so both
        // just finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onLeftViewClick()
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Set on each resume so that ImagePicker callbacks reach this screen even after another
        // screen has taken over as listener.
        imagePicker.mImageSelectListener = this
        checkSelectedImages()
        mPageViewAdapter?.notifyDataSetChanged()
        // The right button is enabled only while at least one image is selected.
        baseBinding.npsToolbar.setRightClickEnable(imagePicker.mSelectedImagesCache.isNotEmpty())
    }

    /**
     * Save the instant status of the activity
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This flag is set on ImagePicker and not saved in the bundle, so it holds only while the
        // picker instance lives.
        imagePicker.isScreenRotated = true
    }

    /**
     * Removes selected images whose files no longer exist and notifies the user
     */
    private fun checkSelectedImages() {
        val selectedCount = imagePicker.mSelectedImagesCache.size
        // Removing through the iterator keeps the loop valid while the list shrinks.
        val iterator = imagePicker.mSelectedImagesCache.iterator()
        while (iterator.hasNext()) {
            val photoImage = iterator.next()
            if (!File(photoImage.mPath!!).exists()) {
                iterator.remove()
            }
        }
        // One dialog covers every removal: with 5 cached images and 2 missing files, the size
        // falls to 3, which is below 5, so the message is shown once.
        if (imagePicker.mSelectedImagesCache.size < selectedCount) {
            AlertDialogBuilder.showDialog(this, "", getString(R.string.file_not_exists), false, null)
        }
    }


    /**
     * when Click view item [position]
     */
    override fun onImageSelectListener(position: Int, photoImage: PhotoImage, imageAlbumItem: PhotoAlbumImage) {
        addNumsSelectPhotos(mPageViewAdapter!!.images)
        // A newly selected image goes through the default crop, whose progress and results arrive
        // through the listener callbacks below, while a deselection only redraws the count and
        // pages.
        if (imageAlbumItem.isImageAlbumItemSelect) {
            defaultCropSelectImage(paperSize, photoImage)
        } else {
            refreshView()
            dismissProgressBar()
            mPageViewAdapter?.notifyDataSetChanged()
        }

    }


    override fun showDialogListener() {
        showProgressBar()
    }

    override fun dismissDialogListener() {
        dismissProgressBar()
    }

    override fun disposableCallBack(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    /**
     * Called when image processing ends, to bring the button, label and pages up to date with the
     * cache.
     */
    override fun imageMakeProcessing() {
        baseBinding.npsToolbar.setRightClickEnable(imagePicker.mSelectedImagesCache.isNotEmpty())
        refreshView()
        mPageViewAdapter?.notifyDataSetChanged()
    }

    private fun refreshView() {
        if (imagePicker.mSelectedImagesCache.isNotEmpty()) {
            imageLinearBinding.overCountLimitLinear.visibility = View.VISIBLE
        } else {
            imageLinearBinding.overCountLimitLinear.visibility = View.GONE
        }
        // The label shows the cache size as text, so three selected images format image_num with
        // "3".
        imageLinearBinding.overCountLimitLinear.text = String.format(getString(R.string.image_num), imagePicker.mSelectedImagesCache.size.toString())
    }

    override fun overLimitNum() {
        AlertDialogBuilder.show(this, getString(R.string.file_num_beyond), "", null)
        firebaseAnalytics("11枚以上の写真選択", "上限到達回数")
    }

    override fun overLimitSize() {
        AlertDialogBuilder.show(this, getString(R.string.photo_size_limit), "", null)
        firebaseAnalytics("写真が小さすぎます", "エラー")
    }

}
