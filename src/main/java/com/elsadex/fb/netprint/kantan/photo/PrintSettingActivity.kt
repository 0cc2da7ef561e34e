/*
 * Runs the print-settings screen for files chosen through imagePicker. It shows them in
 * settingBanner and takes paper size, color mode, margin, password and PDF page choices, then
 * builds upload files and registers them through WebApi.uploadFileAndPrintSetting. Most methods
 * assume imagePicker.mSelectedImages[0] exists and share paperSize, colorMode, marginMode,
 * printPageFlags, splitList and isUploading. initView wires the listeners and calls initData for
 * defaults; later choices redraw through initViewState. onRightViewClick validates the settings,
 * then sends L/2L photos through copyImageEdgeBeforeUpload, images on A4/A3/B5/B4 through
 * executeImageToPdf, and anything else through executeUploadDocument, each filling splitList with
 * groups kept under 10 MiB where possible.
 */
package com.elsadex.fb.netprint.kantan.photo

import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.CropImageActivity
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.activity.WebViewActivity
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.adapter.PrintAlbumWayAdapter
import com.elsadex.fb.netprint.kantan.common.NPConstants
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.databinding.PageSpecificationDialogBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintColorModuleBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintLPlainSizeBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintPromptBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintSelectAlbumLayoutBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintSizeBinding
import com.elsadex.fb.netprint.kantan.databinding.UploadFinishDialogBinding
import com.elsadex.fb.netprint.kantan.databinding.UploadLoadingDialogBinding
import com.elsadex.fb.netprint.kantan.entity.ImageToPdfItem
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.WebApi
import com.elsadex.fb.netprint.kantan.http.dataEntity.requestData.RegisterFileParam
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.listener.OnSpanClickListener
import com.elsadex.fb.netprint.kantan.util.AnimationUtil
import com.elsadex.fb.netprint.kantan.util.ClickSpanOpen
import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.viewmodel.InputPasswordDialogViewModel
import com.elsadex.fb.netprint.kantan.viewmodel.PrintSettingViewModel
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.UUID
import retrofit2.Response

/**
 * プリント設定画面
 */
class PrintSettingActivity : SelectFileBaseActivity(), BannerHandleListener, View.OnClickListener,
    SwitchButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Keys and codes shared across the class. The Bundle keys written in onSaveInstanceState are
     * string literals with the same values as several of these constants. initViewState matches
     * its eventType against the same strings as PAGE_SIZE, PAGE_COLOR, NO_L_SIZE, L_SIZE_MORE and
     * L_SIZE_ONLY_ONE, so renaming a value here means renaming those literals too. The paper-size
     * codes below are what paperSize holds, what is saved as an int, and what RegisterFileParam
     * and getClientSelectedType receive. L_SIZE (4) and SIZE2_L (6) are the photo sizes that lock
     * colorMode to 1 and take the crop and edge-copy upload path.
     */
    companion object {
        const val CHANNEL_ID = "NPSLite_Upload"
        const val RESULT_CROP_IMAGE_VIEW = 5
        const val IS_SHOW_REMOVE_PASSWORD_DIALOG = "isShowRemovePasswordDialog"
        const val IS_SHOW_LOADING_DIALOG = "isShowLoadingDialog"
        const val IS_SHOW_FINISH_DIALOG = "isShowFinishDialog"
        const val MARGIN_MODE = "marginMode"
        const val PASSWORD_MODE = "passwordMode"
        const val COLOR_MODE = "colorMode"
        const val DUPLEX_PRINT = "DUPLEX_PRINT"
        const val PAPER_SIZE = "paperSize"
        const val PASSWORD = "password"
        const val EXISTS_PHOTO_L_SETTING = "existsPhotoLSetting"
        const val PRINT_PAGE_FLAGS = "printPageFlags"
        const val PRINT_PAGE_TYPE = "printPageType"
        const val SELECT_PAGE = "SELECT_PAGE"
        const val PAGE_SIZE = "PAGE_SIZE"
        const val RESERVE_NUM = "RESERVE_NUM"
        const val L_SIZE_ONLY_ONE = "L_SIZE_ONLY_ONE"
        const val L_SIZE_MORE = "L_SIZE_MORE"
        const val NO_L_SIZE = "NO_L_SIZE"
        const val ALL_PAGE = "ALL_PAGE"
        const val CUSTOM_PAGE = "CUSTOM_PAGE"
        const val PAGE_COLOR = "PAGE_COLOR"
        /**
         * Result codes for onFinishForUploadFile. UploadFileHandler.onError maps server error code
         * 2 to UPLOAD_TIMEOUT and every other code except 6 to UPLOAD_FAILED.
         */
        const val UPLOAD_FAILED = 1
        const val UPLOAD_TIMEOUT = 2
        /**
         * Paper Size
         */
        private const val A4 = 0
        private const val A3 = 1
        private const val B5 = 2
        private const val B4 = 3
        private const val L_SIZE = 4
        private const val POSTCARD = 5
        private const val SIZE2_L = 6
    }

    /**
     * Upload-finished dialog. While it is showing, isOldImageData treats newly shared files as a
     * fresh start instead of asking. onSaveInstanceState records whether it is showing, so
     * onRestoreInstanceState can show it again.
     */
    private var toFinishPrintDialog: AlertDialog? = null
    /**
     * Non-cancelable loading dialog for the running upload. Each showUploadLoadingDialog call
     * builds a new one and overwrites this reference. Its close button disposes disposableobserver
     * and clears isUploading.
     */
    private var toLoadingPrintDialog: AlertDialog? = null
    private lateinit var printSettingBinding: ActivityPrintSettingBinding
    /**
     * Single slot for whichever picker dialog is open: size, color mode, album chooser or the
     * print prompt. Opening one overwrites the reference, and each option's click handler
     * dismisses through it before acting, so only the latest such dialog can be closed this way.
     */
    private var dialog: AlertDialog? = null
    /**
     * The replace-the-files confirmation from isOldImageData. It is kept so that a second onResume
     * while it is showing does not stack another one.
     */
    private var upDataDialog: AlertDialog? = null
    /**
     * Binding for the page-range dialog, rebuilt by each showPageSpecificationDialog. The
     * CompoundButton listener and the number-picker helpers dereference it with !!, so they must
     * only run while a dialog built from it exists. initPageSpecificationView sets it back to
     * null.
     */
    private var pageSpecificationDialogBinding: PageSpecificationDialogBinding? = null
    private var pageSpecificationDialog: AlertDialog? = null
    /**
     * Subscription returned by WebApi.uploadFileAndPrintSetting for the current upload.
     * dismissLoadingDialog, dismissFinishDialog and the loading dialog's close button dispose it
     * if it is still active.
     */
    private var disposableobserver: DisposableObserver<Response<String>>? = null
    private var printsettingmanager: PrintSettingManager? = null
    private var mainContainerHeight: Int = 0
    /**
     * Set when the screen is entered again (onNewIntent, or initView without the print prompt).
     * isOldImageData consumes it once and then dismisses an open finish dialog.
     */
    private var isNeedDismissFinishPrintDialog: Boolean = false
    /**
     * Created together with mRunnable on the first showHint call and reused after that, so
     * mRunnable is non-null whenever this is. The runnable hides tvPrintLHint if it is still
     * visible.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private var existsPhotoLSetting = 0 // have L size(0), have L size but only one image(1), no L size(2)
    private var mClickSpanOpen: ClickSpanOpen? = null
    private var marginMode = 0 // non margin(0), margin(1)
    /**
     * If true, the page at this index is to be printed,
     * else this page should be skipped.
     */
    private var printPageFlags: BooleanArray? = null
    /**
     * 0:印刷時に選択
     * 1:マルチカラー
     * 2:モノクロ
     */
    private var colorMode = 1
    /**
     * Password actually sent in RegisterFileParam. onRightViewClick copies it from
     * secretNumberInput when the password switch is on and sets it to an empty string otherwise.
     */
    private var password = ""
    /**
     * Upload groups handed to RegisterFileParam. Each inner list is filled so that its files total
     * at most 10 MiB when the files allow it. A file that is over the limit on its own, or that
     * failed to convert, gets a group of its own. dataConversionImagetoPDF, splitList(...) and
     * executeUploadDocument clear it before refilling it. The finish dialog and error code 6 pass
     * it to NPFileUtil.deleteUploadFile.
     */
    private var splitList = ArrayList<ArrayList<UploadItem>>()
    /**
     * True until the first paper-size change on picture files. Only that first change, when it
     * goes from L_SIZE to a plain size other than POSTCARD, drops colorMode to 0; later switches
     * keep the current mode. isOldImageData sets it back to true when the files are replaced.
     */
    private var firstTimeLSizetoPlain = true
    /**
     * Page selection mode for a PDF: "ALL_PAGE", "SELECT_PAGE" for one contiguous run, or
     * "CUSTOM_PAGE" when the chosen pages have gaps. Any value other than "ALL_PAGE" makes
     * getUploadDatas write a trimmed copy through removePdfPage.
     */
    private var printPageType = "ALL_PAGE"

    /**
     * True while the owner-password dialog is open. It is saved in the Bundle so
     * onRestoreInstanceState can reopen the dialog with the photo, attempt count and partial input
     * kept in mInputPasswordDialogViewModel.
     */
    private var isShowRemovePasswordDialog = false

    /**
     * Guard against starting a second registration. onRightViewClick returns early while it is
     * true and sets it before validating. Early returns, cancel buttons, error handlers and
     * onSuccess set it back to false.
     */
    private var isUploading = false

    /**
     * Outlives recreation. isShowPrompt and isShowBubble make the prompt and the bubble appear at
     * most once per ViewModel. Its isUploading LiveData carries an in-flight upload across
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private val mViewModel: PrintSettingViewModel by viewModels()
    private val mInputPasswordDialogViewModel: InputPasswordDialogViewModel by viewModels()

    override fun getContentViewBinding(): ActivityPrintSettingBinding {
        printSettingBinding = ActivityPrintSettingBinding.inflate(layoutInflater)
        return printSettingBinding
    }

    override fun initView(savedInstanceState: Bundle?) {
        Utils.setNavigationBarPadding(printSettingBinding.svPrintSetting)
        Utils.setNavigationBarPadding(printSettingBinding.tvPrintLHint)
        baseBinding.npsToolbar.setLeftTitle(R.string.home_title)
        baseBinding.npsToolbar.setRightTitle(R.string.registration)
        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)
        baseBinding.npsToolbar.setTitle(R.string.print_setting_title)
        printSettingBinding.btnPrintSize.setOnClickListener(this)
        printSettingBinding.ivPrintSize.setOnClickListener(this)
        printSettingBinding.btnColorMode.setOnClickListener(this)
        printSettingBinding.tvPrintLHint.setOnClickListener(mOnClickListener)
        printSettingBinding.tvPriceHint.setOnClickListener(this)
        // Created before initDisplayBubble below, which dereferences it with !!.
        // UploadFileHandler.onSuccess and initPageSizeViewDialog dereference it the same way.
        printsettingmanager = PrintSettingManager()
        printSettingBinding.sbMargin.setOnCheckedChangeListener(this)
        printSettingBinding.sbPassword.setOnCheckedChangeListener(this)
        printSettingBinding.ivPassword.setOnClickListener(this)
        printSettingBinding.ivMarginLabel.setOnClickListener(this)
        printSettingBinding.bubbleClose.setOnClickListener(this)
        printSettingBinding.secretNumberInput.setOnClickListener(mOnClickListener)
        printSettingBinding.secretNumberInput.setOnTouchListener(mOnTouchListener)
        printSettingBinding.secretNumberInput.setOnEditorActionListener(this)
        printSettingBinding.btnPageSpecification.setOnClickListener(this)
        printSettingBinding.svPrintSetting.setOnTouchListener(mOnTouchListener)
        // initData and the steps after it read imagePicker.mSelectedImages[0], so at least one
        // file must already be selected by this point.
        this.handleOnBackPressed()
        this.initInputState()
        this.initDisplayBubble()
        this.initData()

        if (null != savedInstanceState) {

            // Reset the L/2L crop state of restored images
            imagePicker.mSelectedImages.forEach {
                it.cropScaleLAnd2LSize = 0.0f
                it.scaleLAnd2LSize = 1f
                it.topOffsetLAnd2LSize = -Float.MAX_VALUE
                it.leftOffsetLAnd2LSize = -Float.MAX_VALUE
            }

        }

        // The prompt path runs once per ViewModel, and only when no newly shared files are
        // waiting; isShowPrompt is cleared first so that recreation does not show the prompt
        // again. A contains_errors_sign extra puts the partial-add message in front of the prompt,
        // which then opens from that message's button. Without the prompt, the flag is set that
        // dismisses a finish dialog on the next onResume.
        if (mViewModel.isShowPrompt && imagePicker.mNewSelectedImages.isEmpty()) {
            mViewModel.isShowPrompt = false
            if (intent != null && intent.getBooleanExtra("contains_errors_sign", false)) {
                AlertDialogBuilder.show(
                    this,
                    getString(R.string.not_partially_file_added_message),
                    "",
                    { _, _ ->
                        showPrintPromptDialog()
                    })
            } else {
                showPrintPromptDialog()
            }
        } else {
            isNeedDismissFinishPrintDialog = true
        }
        // Reads the container height after the first layout pass and then removes the listener, so
        // it runs only once.
        baseBinding.mainContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mainContainerHeight = baseBinding.mainContainer.height
                baseBinding.mainContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // The left button goes to onLeftViewClick, which the back callback also uses. The right
        // button goes to onRightViewClick, which starts registration.
        baseBinding.npsToolbar.leftListener = object : NPSToolBar.OnLeftViewClickListener {
            override fun onLeftClick() {
                this@PrintSettingActivity.onLeftViewClick()
            }
        }
        baseBinding.npsToolbar.rightListener = object : NPSToolBar.OnRightViewClickListener {
            override fun onRightClick() {
                this@PrintSettingActivity.onRightViewClick()
            }
        }
    }

    /**
     * Result of CropImageActivity, opened from onPreviewClick. On RESULT_OK, editFileChange
     * deletes the upload files made before the crop and the banner is rebuilt with its last flag
     * true. On cancel, the screen closes if no files remain selected.
     */
    private val cropImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            editFileChange()
            printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, paperSize, true)
            printSettingBinding.settingBanner.refreshData()
        } else if (result.resultCode == RESULT_CANCELED) {
            if (imagePicker.mSelectedImages.size == 0) {
                finish()
                return@registerForActivityResult
            }
        }
    }

    /**
     * Tapping the password field moves the caret to the end of any text. Tapping the hint hides it
     * at once and cancels the 3-second auto-hide posted by showHint, so the runnable does not
     * animate a view that is already gone.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { view ->
        when (view) {
            printSettingBinding.secretNumberInput -> {
                if (printSettingBinding.secretNumberInput.text!!.isNotEmpty()) {
                    printSettingBinding.secretNumberInput.setSelection(
                        printSettingBinding.secretNumberInput.text.length
                    )
                }
            }
            printSettingBinding.tvPrintLHint -> {
                if (printSettingBinding.tvPrintLHint.visibility == View.VISIBLE) {
                    printSettingBinding.tvPrintLHint.startAnimation(AnimationUtil.moveToViewHide())
                    printSettingBinding.tvPrintLHint.visibility = View.GONE
                    if (mHandler != null) {
                        mHandler!!.removeCallbacks(mRunnable!!)
                    }
                }
            }
        }
    }

    private var isScrollable = true
    /**
     * On the password field, ACTION_DOWN scrolls the field clear of the navigation bar, and
     * returning false lets it still take focus and place the caret. On the scroll view,
     * ACTION_DOWN calls performClick and returns false so scrolling continues. When isScrollable
     * is false, returning true consumes the touch and stops scrolling.
     */
    private val mOnTouchListener = View.OnTouchListener { view, event ->
        when (view) {
            printSettingBinding.secretNumberInput -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> showEditText(view)
                }
                return@OnTouchListener false
            }
            printSettingBinding.svPrintSetting -> {
                if (isScrollable) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            view.performClick()
                            return@OnTouchListener false
                        }
                    }
                } else {
                    return@OnTouchListener true
                }
            }
        }
        false
    }

    /**
     * Chooses defaults from the selection. Several files, or one picture, start on L_SIZE with
     * colorMode 1; a single non-picture file starts on A4 with colorMode 0. For example, three
     * photos give L_SIZE_MORE, one photo gives L_SIZE_ONLY_ONE, and one PDF gives NO_L_SIZE with
     * the size-tips icon hidden. Each of these views sets existsPhotoLSetting, which
     * onSaveInstanceState later stores.
     */
    private fun initData() {
        mClickSpanOpen = ClickSpanOpen(HereOnSpanClickListener(), ContextCompat.getColor(this, R.color.color_404040))
        printSettingBinding.settingBanner.bannerHandleListener = this
        if (imagePicker.mSelectedImages.size > 1 || NPFileUtil.isPicture(
                imagePicker.mSelectedImages[0].mPath
            )
        ) {
            paperSize = L_SIZE //默认L判

            colorMode = 1 // default color
            if (imagePicker.mSelectedImages.size > 1) {
                initViewState("L_SIZE_MORE")
            } else {
                initViewState("L_SIZE_ONLY_ONE")
            }

            initViewState("PAGE_SIZE")
            initViewState("PAGE_COLOR")
            printSettingBinding.ivPrintSize.visibility = View.VISIBLE
        } else {
            paperSize = A4 //默认更新为A4
            colorMode = 0 // black and white
            initViewState("PAGE_SIZE")
            initViewState("PAGE_COLOR")
            initViewState("NO_L_SIZE")
            printSettingBinding.ivPrintSize.visibility = View.GONE
        }

        // A PDF is opened to count its pages and fill printPageFlags with all true. The page-range
        // row appears only when the PDF has more than one page.
        if (NPFileUtil.isPdfFile(imagePicker.mSelectedImages[0].mPath)) {
            initPdfIndex(imagePicker.mSelectedImages[0].copiedToTempPath)
            initPageSpecificationView(true)
        } else {
            initPageSpecificationView(false)
        }

        printSettingBinding.settingBanner.initData(imagePicker.mSelectedImages, paperSize)

        // expiration date defaults to tomorrow
        printSettingBinding.expirationDate.text = DateManager.getTomorrowDate()
    }

    /**
     * A new share into the running screen marks the finish dialog for dismissal. onResume then
     * lets isOldImageData act on the new files.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        isNeedDismissFinishPrintDialog = true
    }

    override fun onResume() {
        super.onResume()

        // Runs every time the screen returns to the foreground, so files shared while it was away
        // are noticed here.
        isOldImageData()
    }

    override fun onRestart() {
        super.onRestart()

        // Both the ViewModel and the local flag must report a running upload. onSaveInstanceState
        // dismissed the old loading dialog, so a new one is shown.
        if (mViewModel.isUploading.value == true && isUploading) {
            showUploadLoadingDialog()
        }
    }

    /**
     * The password text and the page flags are stored as plain Bundle values. The keys here are
     * literals that onRestoreInstanceState reads back with the same spelling.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("paperSize", paperSize)
        outState.putInt("colorMode", colorMode)
        outState.putInt("existsPhotoLSetting", existsPhotoLSetting)
        outState.putInt("marginMode", marginMode)
        outState.putBoolean("passwordMode", printSettingBinding.sbPassword.isChecked)
        outState.putString("password", printSettingBinding.secretNumberInput.text.toString())
        outState.putBooleanArray("printPageFlags", printPageFlags)
        outState.putString("printPageType", printPageType)
        outState.putBoolean("isShowRemovePasswordDialog", isShowRemovePasswordDialog)
        outState.putBoolean("isShowLoadingDialog", isUploading)
        // For a running upload, the state moves into the ViewModel and the loading dialog is
        // dismissed here. The observer shows the finish dialog once the ViewModel flag turns
        // false. UploadFileHandler.onSuccess skips its own finish dialog while that flag is still
        // true, so only one of the two paths shows it.
        if (isUploading) {
            // maintain state through ViewModel
            mViewModel.setUploading(isUploading)
            toLoadingPrintDialog?.dismiss()
            mViewModel.isUploading.observe(this, {
                if (!it) {
                    toLoadingPrintDialog?.dismiss()
                    showUploadFinishDialog()
                }
            })
        }
        val isShowUploadFinishDialog = toFinishPrintDialog != null && toFinishPrintDialog!!.isShowing
        outState.putBoolean("isShowFinishDialog", isShowUploadFinishDialog)
    }

    /**
     * Restores in a set order: dialogs first, then paperSize before the banner and the size label,
     * then colorMode, then the view chosen from existsPhotoLSetting (0 for several L photos, 1 for
     * a single L photo, anything else for no L). marginMode is read only after that view, because
     * setLSizeView and setLSizeSinglePhotoView force marginMode to 0 and uncheck the switch.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        isUploading = savedInstanceState.getBoolean("isShowLoadingDialog")
        if (isUploading) {
            showUploadLoadingDialog()
            mViewModel.isUploading.observe(this, {
                if (!it) {
                    isUploading = false
                    toLoadingPrintDialog?.dismiss()
                    showUploadFinishDialog()
                }
            })
        } else if (savedInstanceState.getBoolean("isShowFinishDialog")) {
            showUploadFinishDialog()
        }

        paperSize = savedInstanceState.getInt("paperSize")
        // Only picture selections need the banner rebuilt for the restored size.
        val isPicture = NPFileUtil.isPicture(imagePicker.mSelectedImages[0].mPath)
        if (isPicture) {
            printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, paperSize, false)
        }
        initViewState("PAGE_SIZE")
        colorMode = savedInstanceState.getInt("colorMode")
        initViewState("PAGE_COLOR")
        existsPhotoLSetting = savedInstanceState.getInt("existsPhotoLSetting")
        when (existsPhotoLSetting) {
            0 -> initViewState("L_SIZE_MORE")
            1 -> initViewState("L_SIZE_ONLY_ONE")
            else -> initViewState("NO_L_SIZE")
        }

        marginMode = savedInstanceState.getInt("marginMode")
        printSettingBinding.sbMargin.isChecked = marginMode == 1
        printSettingBinding.sbPassword.isChecked = savedInstanceState.getBoolean("passwordMode")
        // The password row and its text are restored only when the switch was on.
        if (printSettingBinding.sbPassword.isChecked) {
            printSettingBinding.rlSecretNumberInput.visibility = View.VISIBLE
            printSettingBinding.secretNumberInput.setText(savedInstanceState.getString("password"))
        }
        printPageFlags = savedInstanceState.getBooleanArray("printPageFlags")
        printPageType = savedInstanceState.getString("printPageType") ?: "ALL_PAGE"

        // getPageNumberText dereferences printPageFlags, so the button text is set only when flags
        // were saved.
        if (printPageFlags != null) {
            printSettingBinding.btnPageSpecification.text = getPageNumberText()
        }

        // showInputOwnerPasswordForRemove fills the ViewModel's photoImage before the saved flag
        // becomes true, so the photo is there whenever that flag is set. The saved count keeps the
        // attempt limit across recreation, and the partial input is put back in the field.
        if (savedInstanceState.getBoolean("isShowRemovePasswordDialog")) {
            showInputOwnerPasswordForRemove(photoImage = mInputPasswordDialogViewModel.photoImage!!,
                count = mInputPasswordDialogViewModel.count,
                initialValue = mInputPasswordDialogViewModel.inputPassword) {
                printSettingBinding.settingBanner.showSelectPage()
                showPageSpecificationDialog()
            }
        }
    }

    /**
     * Counts the pages of the temporary copy, opening it with the read password. When there is a
     * read password, security is removed and the copy is overwritten, so later loads such as the
     * one in removePdfPage need no password. printPageFlags becomes all true, with one entry per
     * page. On any failure numberOfPages is set to 0, which hides the page-range row, and
     * printPageFlags keeps its earlier value.
     */
    private fun initPdfIndex(filePath: String) {
        try {
            val file = File(filePath)
            PDDocument.load(file, imagePicker.mSelectedImages[0].readPassword).use { pdDocument ->
                imagePicker.mSelectedImages[0].numberOfPages = pdDocument.numberOfPages
                if (imagePicker.mSelectedImages[0].readPassword.isNotEmpty()) {
                    pdDocument.setAllSecurityToBeRemoved(true)
                    pdDocument.save(file)
                }
                printPageFlags =
                    BooleanArray(imagePicker.mSelectedImages[0].numberOfPages) { true }
                pdDocument.close()
                printSettingBinding.btnPageSpecification.text = getPageNumberText()
            }
        } catch (e: Exception) {
            imagePicker.mSelectedImages[0].numberOfPages = 0
        }
    }

    /**
     * True with more than one selected file. onClick then offers the L/plain size dialog, which
     * has no postcard option.
     */
    private fun isDifferenceState(): Boolean {
        return imagePicker.mSelectedImages.size > 1
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // hide the keyboard and consume every editor action
        hideSoftInput()
        return true
    }

    override fun onClick(view: View?) {
        if (Utils.isFastClick()) {
            return
        }
        when (view) {
            // Several files get the dialog without a postcard option. The bubble that points at
            // the size button closes once the button is used.
            printSettingBinding.btnPrintSize -> {
                if (isDifferenceState()) {
                    selectPrintLSizeAndPlainSizeDialog()
                } else {
                    selectPrintSizeDialog()
                }
                if (printSettingBinding.bubbleLayout.visibility == View.VISIBLE) {
                    printSettingBinding.bubbleLayout.visibility = View.GONE
                }
            }
            printSettingBinding.ivPrintSize -> {
                AlertDialogBuilder.showDialog(
                    this,
                    getString(R.string.printSize_tips_title),
                    getString(R.string.printSize_tips_detail),
                    false, null
                )
            }
            printSettingBinding.btnColorMode -> {
                // Paper sizes 4 and 6 only show the color hint instead of changing the color mode
                if (paperSize == L_SIZE || paperSize == SIZE2_L) {
                    showHint()
                    return
                }
                showColorModeDialog()
            }
            // A PDF whose pages may not be removed first needs the owner password.
            // showInputOwnerPasswordForRemove starts at attempt 0. Once the file is unlocked, it
            // switches the banner to page selection and opens the dialog.
            printSettingBinding.btnPageSpecification -> {
                firebaseAnalytics("ページ指定ボタンを押下", "主要機能の操作回数")
                if (!imagePicker.mSelectedImages[0].canRemovePage) {
                    showInputOwnerPasswordForRemove(imagePicker.mSelectedImages[0], 0, null) {
                        printSettingBinding.settingBanner.showSelectPage()
                        showPageSpecificationDialog()
                    }
                } else {
                    showPageSpecificationDialog()
                }
            }
            printSettingBinding.ivPassword -> {
                AlertDialogBuilder.showDialog(
                    this,
                    getString(R.string.password_label),
                    getString(R.string.password_tips_detail),
                    false, null
                )
            }
            printSettingBinding.ivMarginLabel -> {
                AlertDialogBuilder.showDialog(
                    this,
                    getString(R.string.margin_label),
                    getString(R.string.marginlabel_detail),
                    false, null
                )
            }
            // Opens the price list in WebViewActivity with noCache. The keyboard is hidden first.
            printSettingBinding.tvPriceHint -> {
                hideSoftInput()
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "https://www.app-vendor.example/support/common/pricelist.html")
                intent.putExtra("noCache", true)
                startActivity(intent)
            }
            printSettingBinding.bubbleClose -> {
                printSettingBinding.bubbleLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Asks for the owner password and, after each wrong password or missing permission, retries by
     * calling itself with count + 1. A call with count 3 shows the failure alert instead, so the
     * user gets three tries: counts 0, 1 and 2. photoImage and count go into
     * mInputPasswordDialogViewModel, and each typed change goes into its inputPassword, which lets
     * onRestoreInstanceState reopen the same dialog. On success canRemovePage is set and handler
     * runs. Any other exception sets canRemovePage to false, without a retry and without running
     * handler.
     */
    private fun showInputOwnerPasswordForRemove(
        photoImage: PhotoImage,
        count: Int,
        initialValue: String?,
        handler: () -> Unit
    ) {
        if (count >= 3) {
            firebaseAnalytics("３回連続削除パスワード解除に失敗", "主要機能の操作回数")
            showAlertFailedInputPassword()
            return
        }
        isShowRemovePasswordDialog = true
        mInputPasswordDialogViewModel.photoImage = photoImage
        mInputPasswordDialogViewModel.count = count
        AlertDialogBuilder.showDialogWithEditText(
            this,
            getString(R.string.confirm_password),
            getString(R.string.input_owner_password_for_remove) + "\n\n" + photoImage.originalNameType + "\n",
            initialValue,
            { inputPassword ->
                isShowRemovePasswordDialog = false
                // Clears the saved input once the user confirms, so a later reopen does not
                // prefill it.
                mInputPasswordDialogViewModel.inputPassword = ""
                try {
                    saveUnlockedFile(
                        photoImage.mPath!!,
                        inputPassword
                    )
                    firebaseAnalytics("削除パスワード解除に成功", "主要機能の操作回数")
                    photoImage.canRemovePage = true
                    handler.invoke()
                } catch (e: InvalidPasswordException) {
                    firebaseAnalytics("削除パスワード解除に失敗", "主要機能の操作回数")
                    showInputOwnerPasswordForRemove(
                        photoImage,
                        count + 1,
                        null,
                        handler
                    )
                } catch (e: BaseActivity.InvalidPermissionForRemoveException) {
                    firebaseAnalytics("削除パスワード解除に失敗", "主要機能の操作回数")
                    showInputOwnerPasswordForRemove(
                        photoImage,
                        count + 1,
                        null,
                        handler
                    )
                } catch (e: Exception) {
                    photoImage.canRemovePage = false
                }
            },
            {
                firebaseAnalytics("削除パスワード解除をキャンセル", "主要機能の操作回数")
                isShowRemovePasswordDialog = false
                mInputPasswordDialogViewModel.inputPassword = ""
            },
            {
                mInputPasswordDialogViewModel.inputPassword = it
            },
            {
                settingPasswordForm(it)
            })
    }



    /**
     * 表示舞台の吹き出し
     */
    private fun initDisplayBubble() {
        // The bubble shows only for picture resources whose bubble preference is not yet set. It
        // appears at most once per ViewModel, because isShowBubble is cleared when it is shown.
        // UploadFileHandler.onSuccess sets the preference after a successful upload, and from then
        // on the bubble stays hidden.
        if (printsettingmanager?.isPictureRes()!! && !mPreferenceManager.isDisplayBubble()) {
            if (mViewModel.isShowBubble) {
                mViewModel.isShowBubble = false
                printSettingBinding.bubbleLayout.visibility = View.VISIBLE
            } else {
                printSettingBinding.bubbleLayout.visibility = View.GONE
            }
        } else {
            printSettingBinding.bubbleLayout.visibility = View.GONE
        }
    }


    /**
     * Shows the L/2L color hint and starts or restarts its 3-second timer. If the hint is already
     * visible, the pending hide is removed before a new one is posted, so each tap extends it:
     * taps at 0 s and 2 s hide it at 5 s. Otherwise the hint slides in first.
     */
    private fun showHint() {
        printSettingBinding.tvPrintLHint.text = getString(R.string.printsize_l_color_hint)
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
            mRunnable = Runnable {
                if (printSettingBinding.tvPrintLHint.visibility == View.VISIBLE) {
                    printSettingBinding.tvPrintLHint.startAnimation(AnimationUtil.moveToViewHide())
                    printSettingBinding.tvPrintLHint.visibility = View.GONE
                }
            }
        }
        if (printSettingBinding.tvPrintLHint.visibility == View.VISIBLE) {
            mHandler!!.removeCallbacks(mRunnable!!)
        } else {
            printSettingBinding.tvPrintLHint.startAnimation(AnimationUtil.moveToViewShow())
            printSettingBinding.tvPrintLHint.visibility = View.VISIBLE
        }
        mHandler!!.postDelayed(mRunnable!!, 3000)

    }

    /**
     * 出力サイズ 選択ダイアログ
     */
    private fun selectPrintSizeDialog() {
        // Full size list. Each option closes the shared dialog and passes its code to
        // selectPrintPageSize. initPageSizeViewDialog marks the current size before the dialog
        // shows.
        val printSizeBinding = PrintSizeBinding.inflate(layoutInflater)
        printSizeBinding.tvPrintsizeA4.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(A4)
        })
        printSizeBinding.tvPrintsizeA3.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(A3)
        })
        printSizeBinding.tvPrintsizeB5.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(B5)
        })
        printSizeBinding.tvPrintsizeB4.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(B4)
        })
        printSizeBinding.tvPrintsizeL.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(L_SIZE)
        })
        printSizeBinding.tvPrintsize2L.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(SIZE2_L)
        })
        printSizeBinding.tvPrintsizePostcard.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(POSTCARD)
        })
        initPageSizeViewDialog(printSizeBinding)
        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setView(printSizeBinding.root)
        dialog = builder.create()
        dialog?.show()
    }

        /**
         * All check marks are cleared, then the current paperSize gets one. The L and 2L rows and
         * their separators are hidden when printsettingmanager reports a non-picture resource.
         */
        private fun initPageSizeViewDialog(binding: PrintSizeBinding) {
            val tvPrintsizeA4 = binding.tvPrintsizeA4
            val tvPrintsizeA3 = binding.tvPrintsizeA3
            val tvPrintsizeB5 = binding.tvPrintsizeB5
            val tvPrintsizeB4 = binding.tvPrintsizeB4
            val tvPrintsizeL = binding.tvPrintsizeL
            val tvPrintsize2L = binding.tvPrintsize2L
            val tvPrintsizePostcard = binding.tvPrintsizePostcard
            tvPrintsizeA4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizeA3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizeB5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizeB4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizeL.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsize2L.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizePostcard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            when (paperSize) {
                A4 -> tvPrintsizeA4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                A3 -> tvPrintsizeA3.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                B5 -> tvPrintsizeB5.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                B4 -> tvPrintsizeB4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                L_SIZE -> tvPrintsizeL.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                POSTCARD -> tvPrintsizePostcard.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                SIZE2_L -> tvPrintsize2L.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            }
            if (printsettingmanager?.isNotPictureRes()!!) {
                tvPrintsizeL.visibility = View.GONE
                tvPrintsize2L.visibility = View.GONE
                binding.tvPrintLsizeLine.visibility = View.GONE
                binding.tvPrint2LsizeLine.visibility = View.GONE
            }

        }


    /**
     * Size dialog for more than one file. It has the same handlers as selectPrintSizeDialog but no
     * POSTCARD option.
     */
    private fun selectPrintLSizeAndPlainSizeDialog() {
        var binding = PrintLPlainSizeBinding.inflate(layoutInflater)
        binding.tvPrintsizeA4.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(A4)
        }
        binding.tvPrintsizeA3.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(A3)
        }
        binding.tvPrintsizeB5.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(B5)
        }
        binding.tvPrintsizeB4.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(B4)
        }
        binding.tvPrintsizeL.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(L_SIZE)
        }
        binding.tvPrintsize2L.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(SIZE2_L)
        }
        initPageLSizeViewDialog(binding)
        val builder = AlertDialog.Builder(this)
        builder.setView(binding.root)
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Clears the marks and then marks the current size, as initPageSizeViewDialog does. POSTCARD
     * has no row here, so it gets no mark.
     */
    private fun initPageLSizeViewDialog(binding: PrintLPlainSizeBinding) {
        val tvPrintsizeA4 = binding.tvPrintsizeA4
        val tvPrintsizeA3 = binding.tvPrintsizeA3
        val tvPrintsizeB5 = binding.tvPrintsizeB5
        val tvPrintsizeB4 = binding.tvPrintsizeB4
        val tvPrintsizeL = binding.tvPrintsizeL
        val tvPrintsize2L = binding.tvPrintsize2L
        tvPrintsizeA4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsizeA3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsizeB5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsizeB4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsizeL.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsize2L.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        when (paperSize) {
            A4 -> tvPrintsizeA4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            A3 -> tvPrintsizeA3.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            B5 -> tvPrintsizeB5.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            B4 -> tvPrintsizeB4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            L_SIZE -> tvPrintsizeL.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            SIZE2_L -> tvPrintsize2L.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
        }
    }

    /**
     * 選択したファイルは編集不可且つ編集データを持っている場合、編集データが消えることをユーザーで赤知らせます
     */
    private fun selectPrintPageSize(position: Int) {
        // Returns at once when the size does not change. For picture files with manual crops it
        // asks first; the confirmation wipes the crops and calls this method again. Switching to L
        // or 2L makes default edits when any are missing and otherwise only rebuilds the banner.
        // For any file type, the field is then updated, L and 2L force colorMode 1, and the labels
        // redraw. Example: photos on L, first pick A4 → selectWhenPrint; back to L → color 1; A4
        // again keeps 1.
        if (paperSize == position) {
            return
        }
        val file = imagePicker.mSelectedImages[0]
        if (NPFileUtil.isPicture(file.mPath)) {
            if (hasEditedFile()) {
                remindLoseEditLSizeDataDialog(position)
                return
            }
            if (position == L_SIZE || position == SIZE2_L) {
                if (isEditImageDefault(position)) {
                    // editImageDefault runs asynchronously and reads the target size from its
                    // parameter, because the field paperSize is only updated further down.
                    editImageDefault(position)
                }else{
                    printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, position, false)
                }
            } else {
                printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, position, false)
                if (paperSize == L_SIZE && position != POSTCARD ) {
                    if (firstTimeLSizetoPlain) {
                        colorMode = 0
                    }
                }
            }
            if (firstTimeLSizetoPlain) {
                firstTimeLSizetoPlain = false
            }

        }
        paperSize = position
        initViewState(PAGE_SIZE)
        if (paperSize == L_SIZE || paperSize == SIZE2_L) {
            colorMode = 1
            if (imagePicker.mSelectedImages.size > 1) {
                initViewState(L_SIZE_MORE)
            } else {
                initViewState(L_SIZE_ONLY_ONE)
            }

        } else {
            initViewState(NO_L_SIZE)
        }
        initViewState(PAGE_COLOR)
    }

    /**
     *L_SIZE/D2_L_SIZE変更時、デフォルト編集データがない場合編集します。編集完成後表示
     */
    private fun editImageDefault(paperSize:Int){
        // The paperSize parameter shadows the field and holds the target size. On an io thread,
        // each item that lacks display data for that size gets default edits, and the banner is
        // rebuilt on the main thread afterward. The progress bar is dismissed on both success and
        // error. The work is added to mCompositeDisposable, so isOldImageData can clear it.
        showProgressBar()
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io()).map {
                val itemList = imagePicker.mSelectedImages
                itemList.forEach {item ->
                    if (item.displayFileLSize == null && paperSize == L_SIZE
                        || item.displayFile2LSize == null && paperSize ==SIZE2_L
                    ) {
                        editImageDefalut(item, paperSize)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissProgressBar()
            }
            .subscribe(
                {
                    printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, paperSize, false)
                    dismissProgressBar()
                },
                {
                    dismissProgressBar()
                }
            ))
    }

    /**
     * デフォルト編集データがない画像があるかどうかを返します
     */
    private fun isEditImageDefault(paperSize: Int): Boolean {
        // Checks only the target size. With L_SIZE, a single item without displayFileLSize gives
        // true even if every 2L file exists.
        return imagePicker.mSelectedImages.any { item ->
            (item.displayFileLSize == null && paperSize == L_SIZE)
            || (item.displayFile2LSize == null && paperSize == SIZE2_L)
        }
    }

    /**
     * デフォルト編集したデータを作成します
     */
    private fun editImageDefalut(photoImage: PhotoImage, paperSize: Int) {
        when (paperSize) {
            L_SIZE -> photoImage.imageDefaultCropOrWhiteLSize()
            SIZE2_L -> photoImage.imageDefaultCropOrWhite2LSize()
        }

    }


    /**
     * The options map to colorMode 0 (select when printing), 1 (multicolor) and 2 (monochrome).
     * initMode marks the current one.
     */
    private fun showColorModeDialog() {
        var binding = PrintColorModuleBinding.inflate(layoutInflater)
        binding.tvSelectWhenPrint.setOnClickListener {
            dialog?.dismiss()
            selectMode(0)
        }
        binding.tvPrintMultiColor.setOnClickListener {
            dialog?.dismiss()
            selectMode(1)
        }
        binding.tvPrintBlackWhite.setOnClickListener {
            dialog?.dismiss()
            selectMode(2)
        }
        val builder = AlertDialog.Builder(this)
        initMode(binding)
        builder.setView(binding.root)
        dialog = builder.create()
        dialog?.show()

    }

    private fun initMode(binding: PrintColorModuleBinding) {
        binding.tvSelectWhenPrint.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.tvPrintMultiColor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.tvPrintBlackWhite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        when (colorMode) {
            0 -> binding.tvSelectWhenPrint.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            1 -> binding.tvPrintMultiColor.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            2 -> binding.tvPrintBlackWhite.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
        }

    }

    /**
     * Does nothing for the current mode. On L or 2L the mode stays 1 and only the color-only
     * notice is shown.
     */
    private fun selectMode(position: Int) {
        if (colorMode == position) {
            return
        }
        if (paperSize == L_SIZE || paperSize == SIZE2_L) {
            AlertDialogBuilder.showDialog(
                this,
                getString(R.string.color_only_title),
                getString(R.string.color_only),
                false,
                null
            )
            return
        }

        colorMode = position
        initViewState(PAGE_COLOR)
    }

    /**
     * The margin switch maps to marginMode 1 or 0. Turning the password switch on shows the field,
     * focuses it and opens the keyboard. Turning it off hides the keyboard and the row and clears
     * the text; onRightViewClick reads that text only when the switch is on.
     */
    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        when (view) {
            printSettingBinding.sbMargin -> {
                marginMode = if (isChecked) {
                    1
                } else {
                    0
                }
            }

            printSettingBinding.sbPassword -> {
                if (isChecked) {
                    //Open the soft keyboard
                    printSettingBinding.rlSecretNumberInput.visibility = View.VISIBLE
                    printSettingBinding.secretNumberInput.isFocusable = true
                    printSettingBinding.secretNumberInput.isFocusableInTouchMode = true
                    printSettingBinding.secretNumberInput.requestFocus()
                    printSettingBinding.secretNumberInput.findFocus()
                    val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.showSoftInput(printSettingBinding.secretNumberInput, 0)
                } else {
                    //Hide soft keyboard
                    val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        printSettingBinding.secretNumberInput.windowToken, 0
                    )
                    printSettingBinding.rlSecretNumberInput.visibility = View.GONE
                    printSettingBinding.secretNumberInput.setText("")
                }
            }
        }
    }

    /**
     * Makes the three page-range checkboxes act as a single choice. Checking one unchecks the
     * other two, which calls this method again for them and removes their check marks. Checking
     * all pages or custom resets the pickers to 1 through the page count. Only
     * showPageSpecificationDialog attaches this listener, so the binding is non-null here.
     */
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        if (view == pageSpecificationDialogBinding!!.cbAllPage) {
            if (isChecked) {
                pageSpecificationDialogBinding!!.cbCustomPage.isChecked = false
                pageSpecificationDialogBinding!!.cbSelectPage.isChecked = false
                pageSpecificationDialogBinding!!.cbAllPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null
                )
                updateNumberPicker(1, imagePicker.mSelectedImages[0].numberOfPages)
            } else {
                pageSpecificationDialogBinding!!.cbAllPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null, null
                )
            }
        } else if (view == pageSpecificationDialogBinding!!.cbCustomPage) {
            if (isChecked) {
                pageSpecificationDialogBinding!!.cbAllPage.isChecked = false
                pageSpecificationDialogBinding!!.cbSelectPage.isChecked = false
                pageSpecificationDialogBinding!!.cbCustomPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null
                )
                updateNumberPicker(1, imagePicker.mSelectedImages[0].numberOfPages)
            } else {
                pageSpecificationDialogBinding!!.cbCustomPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null, null
                )
            }
        } else if (view == pageSpecificationDialogBinding!!.cbSelectPage) {
            if (isChecked) {
                pageSpecificationDialogBinding!!.cbAllPage.isChecked = false
                pageSpecificationDialogBinding!!.cbCustomPage.isChecked = false
                pageSpecificationDialogBinding!!.cbSelectPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null
                )
            } else {
                pageSpecificationDialogBinding!!.cbSelectPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null, null
                )
            }
        }
    }

    private fun initInputState() {
        // The listener stays attached. On every layout pass while the password field has focus,
        // for example after the keyboard opens, the scroll check runs again.
        printSettingBinding.settingLayout.viewTreeObserver.addOnGlobalLayoutListener {
            if (printSettingBinding.secretNumberInput.hasFocus()) {
                showEditText(printSettingBinding.secretNumberInput)
            }
        }
    }

    /**
     * Scrolls the settings so that the secret number input stays above the navigation bar
     *
     * @param v View
     */
    private fun showEditText(v: View) {
        // bottomHeight is the space from the bottom of the password row to the bottom of the
        // window, and the view scrolls by however much navigationBarHeight exceeds it. Example: a
        // 2000 px window with the row bottom at 1950 leaves 50 px; with a 120 px bar it scrolls 70
        // px. A row that is already higher up gives a negative distance and no scroll.
        val location = IntArray(2)
        when (v.id) {
            R.id.secretNumberInput -> {
                printSettingBinding.rlSecretNumberInput.getLocationOnScreen(location)
                val bottomY = location[1] + printSettingBinding.rlSecretNumberInput.height
                val bottomHeight = window.decorView.rootView.height - bottomY
                val scrollDistance = navigationBarHeight - bottomHeight
                if (scrollDistance > 0) {
                    printSettingBinding.svPrintSetting.smoothScrollBy(0, scrollDistance)
                }
            }

        }
    }

    /**
     * Handles newly shared files, held in mNewSelectedImages, when the screen resumes. While the
     * finish dialog is showing, the new files replace the old ones without asking, the dialog is
     * dismissed if flagged, and the settings reset. Otherwise, pending files raise a confirmation
     * unless one is already open; its wording differs during an upload. Confirming clears
     * background work, swaps the files, resets the settings, closes the loading and picker
     * dialogs, clears the upload and first-switch flags, and shows the prompt. Declining discards
     * the new files.
     */
    private fun isOldImageData() {
        //While the finish print dialog is showing
        if (toFinishPrintDialog != null && toFinishPrintDialog!!.isShowing) {
            //If there are new files in the upload, delete the old files and use the new files
            if (imagePicker.mNewSelectedImages.size > 0) {
                deleteLastData()
            }
            if (isNeedDismissFinishPrintDialog) {
                isNeedDismissFinishPrintDialog = false
                dismissFinishDialog()
            }
            resetData()
            return
        }

        isNeedDismissFinishPrintDialog = false

        if (imagePicker.mNewSelectedImages.size > 0) {
            if (upDataDialog != null && upDataDialog!!.isShowing) {
                return
            }
            upDataDialog = AlertDialogBuilder.showDialog(
                this,
                "",
                if (isUploading) getString(R.string.print_share_upload_hint) else getString(R.string.delete_cancel_confirm),
                { _, _ ->
                    firebaseAnalytics(
                        "印刷設定画面で別のファイルを共有し、前の印刷設定をキャンセル",
                        "主要機能の操作回数"
                    )
                    mCompositeDisposable.clear()
                    deleteLastData()
                    resetData()
                    if (isUploading) {
                        dismissLoadingDialog()
                    }
                    if ((dialog != null) && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                    isUploading = false
                    firstTimeLSizetoPlain = true
                    showPrintPromptDialog()
                },
                { _, _ ->
                    imagePicker.clearNewSelectImages()
                }
            )
        }
    }

    private fun resetData() {
        // There is nothing to reset with an empty selection, and the code below reads index 0.
        if (imagePicker.mSelectedImages.size == 0) return
        // Same defaults as initData: a single non-picture file gets A4 and colorMode 0, and
        // anything else gets L_SIZE and colorMode 1.
        if (imagePicker.mSelectedImages.size <= 1 && !NPFileUtil.isPicture(
                imagePicker.mSelectedImages[0].mPath
            )
        ) {
            paperSize = A4
            colorMode = 0
            initViewState("PAGE_SIZE")
            initViewState("PAGE_COLOR")
            initViewState("NO_L_SIZE")
        } else {
            paperSize = L_SIZE
            colorMode = 1
            if (imagePicker.mSelectedImages.size > 1) {
                initViewState("L_SIZE_MORE")
            } else {
                initViewState("L_SIZE_ONLY_ONE")
            }
            initViewState("PAGE_SIZE")
            initViewState("PAGE_COLOR")
        }

        val isPdfFile =
            NPFileUtil.isPdfFile(imagePicker.mSelectedImages[0].mPath)

        // Non-PDF files drop the page flags and hide the page-range row. A PDF is indexed again
        // only when no new files are pending; otherwise its page state is left as it is.
        if (!isPdfFile) {
            printPageFlags = null
            initPageSpecificationView(false)
            printSettingBinding.settingBanner.resetData(
                imagePicker.mSelectedImages,
                paperSize,
                true
            )
            return
        }

        if (imagePicker.mNewSelectedImages.isEmpty()) {
            initPdfIndex(imagePicker.mSelectedImages[0].copiedToTempPath)
            initPageSpecificationView(true)
            printSettingBinding.settingBanner.resetData(
                imagePicker.mSelectedImages,
                paperSize
            )
            printSettingBinding.settingBanner.scrollPosition(0)
        }
    }


    /**
     * Moves the pending files into the selection. The current list is emptied, each pending file
     * is added through addSelectImageFinal, and the pending list is cleared.
     */
    private fun deleteLastData() {
        imagePicker.mSelectedImages.clear()
        for (image in imagePicker.mNewSelectedImages) {
            imagePicker.addSelectImageFinal(image)
        }
        imagePicker.clearNewSelectImages()
    }

    /**
     * Closes the screen once the banner has removed the last file.
     */
    override fun onItemDelete(position: Int) {
        hideSoftInput()
        if (imagePicker.mSelectedImages.size == 0) finish()
    }

    /**
     * Back is ignored while the progress layout is visible. Otherwise it behaves like the
     * toolbar's left button.
     */
    private fun handleOnBackPressed() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (baseBinding.progressLayout.visibility == View.GONE) {
                    onLeftViewClick()
                }
            }
        })
    }

    /**
     * Confirmation to abandon the selection. Confirming deletes the temporary files, clears the
     * picker and finishes the activity. The keyboard is hidden whether or not the user confirms.
     */
    override fun onLeftViewClick() {
        if (Utils.isFastClick()) return
        AlertDialogBuilder.showDialog(this, R.string.cancel_sign, R.string.ok_sign,
            R.string.select_cancel_confirm,
            { _, _ ->
                NPFileUtil.deleteTemporaryFile(this)
                imagePicker.clearSelectImages()
                finish()
            }
        )
        hideSoftInput()
    }

    /**
     * True when the first selected file's isImage is set, and false for an empty selection.
     * onRightViewClick combines it with isPlainPaperSize to choose the image-to-PDF path.
     */
    private fun isPlainPaperAndImageFilePlural(): Boolean {
        return if (imagePicker.mSelectedImages.size >= 1) {
            imagePicker.mSelectedImages[0].isImage
        } else false
    }

    /**
     * Plain-paper path for images. Conversion runs on an io thread, and dataConversionImagetoPDF
     * has already put oversized or failed images into splitList. The user is asked to accept
     * automatic splitting when the converted PDFs total more than 10 MiB, when two or more files
     * were split off, or when one was split off and others remain. Example: a single oversized
     * image with nothing else goes straight to merging, while two oversized images ask first.
     * Declining, or an error, clears isUploading.
     */
    private fun executeImageToPdf(printSetType: Int) {
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                dataConversionImagetoPDF(printSetType)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissProgressBar()
                isUploading = false
            }
            .subscribe({
                dismissProgressBar()
                // 変換済みファイルを登録
                if (checkFiles10M(it) || splitList.size > 1 || splitList.size == 1 && it.size > 0) {
                    AlertDialogBuilder.showDialog(
                        this@PrintSettingActivity,
                        "",
                        getString(R.string.automatically_split_files_and_register),
                        DialogInterface.OnClickListener { dialog, which -> executePDFMerging(it) },
                        DialogInterface.OnClickListener { dialog, which -> isUploading = false })
                } else {
                    executePDFMerging(it)
                }
            }, {
                dismissProgressBar()
                AlertDialogBuilder.showDialog(
                    this@PrintSettingActivity,
                    "",
                    getString(R.string.OTHER_ERROR),
                    false,
                    DialogInterface.OnClickListener { dialog, which -> isUploading = false })
            })
        )
    }

    /**
     * Shows the loading dialog, groups the converted files on an io thread with
     * groupingMultipleFiles, then starts the upload on the main thread. An error closes the
     * loading dialog, shows OTHER_ERROR and clears isUploading.
     */
    private fun executePDFMerging(it: ArrayList<ImageToPdfItem>) {
        showUploadLoadingDialog()
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map { _ -> groupingMultipleFiles(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissLoadingDialog()
                isUploading = false
            }
            .subscribe({
                executeUploadImage()
            }, {
                dismissLoadingDialog()
                AlertDialogBuilder.showDialog(
                    this@PrintSettingActivity,
                    "",
                    getString(R.string.OTHER_ERROR),
                    false,
                    DialogInterface.OnClickListener { dialog, which -> isUploading = false })
            })
        )
    }

    /**
     * For each selected image, jpeg2JpegPdf makes a JPEG for the size and jpeg2Pdf turns that into
     * a PDF. An exception marks the item as an error instead of stopping the loop. splitList is
     * then cleared. Items for which isOverflow10M is true, or that failed, each get their own
     * group that uploads the original file, with the same file as thumbnail. The remaining items
     * are returned for merging. Runs on a background thread.
     */
    private fun dataConversionImagetoPDF(printSetType: Int): ArrayList<ImageToPdfItem> {
        val convertUploadItemList: ArrayList<ImageToPdfItem> = ArrayList()
        if (imagePicker.mSelectedImages.size >= 1) {
            val tempUploadItemList: ArrayList<ImageToPdfItem> = ArrayList()
            imagePicker.mSelectedImages.forEach {
                try {
                    val jpgUrl = it.jpeg2JpegPdf(printSetType);

                    val pdfUrl = it.jpeg2Pdf(jpgUrl);
                    tempUploadItemList.add(ImageToPdfItem(it, jpgUrl, pdfUrl, false))
                } catch (e: Exception) {
                    tempUploadItemList.add(ImageToPdfItem(it, null, null, true))
                }
            }
            splitList.clear()
            tempUploadItemList.forEach {
                if (it.isOverflow10M() || it.isError) {
                    val uploadItemList: ArrayList<UploadItem> = ArrayList()
                    uploadItemList.add(
                        UploadItem(
                            it.photoImage.originalNameType,
                            it.photoImage.mPath!!,
                            it.photoImage.mPath
                        )
                    )
                    splitList.add(getUploadThumbnailDatas(uploadItemList))
                } else {
                    convertUploadItemList.add(it)
                }
            }
        }
        return convertUploadItemList
    }

    /**
     * Sums the lengths of the converted PDFs and returns true above 10 MiB, which is 10 × 1024 ×
     * 1024 = 10,485,760 bytes.
     */
    private fun checkFiles10M(convertPDFList: ArrayList<ImageToPdfItem>): Boolean {
        var size = 0L
        convertPDFList.forEach {
            size += File(it.outPdfPath!!).length()
        }
        return size > 10 * 1024 * 1024
    }

    /**
     * Appends to splitList, which may already hold split-off files. A single item uploads its own
     * PDF, named originalName + ".pdf". Several items are grouped greedily by their PDF sizes:
     * when the next file pushes the running total over 10 MiB, the group closes and a new one
     * starts with that file. Each group's JPEGs are then merged into one PDF named after its first
     * item, using that item's thumbnail. Example: PDFs of 4, 4 and 4 MiB give running totals 4, 8
     * and 12, so the first two form one group and the third forms another.
     */
    private fun groupingMultipleFiles(convertUploadItemList: ArrayList<ImageToPdfItem>) {
        if (convertUploadItemList.isNotEmpty()) {
            if (convertUploadItemList.size == 1) {
                val uploads: ArrayList<UploadItem> = ArrayList()
                uploads.add(
                    UploadItem(
                        convertUploadItemList[0].photoImage.originalName + ".pdf",
                        convertUploadItemList[0].outPdfPath,
                        convertUploadItemList[0].photoImage.mPath
                    )
                )
                splitList.add(getUploadThumbnailDatas(uploads))
                return
            }
            firebaseAnalytics("複数枚画像を普通紙で登録", "主要機能の操作回数")
            val mUploadFileList: ArrayList<ArrayList<UploadItem>> = ArrayList()
            var uploadItemList: ArrayList<UploadItem> = ArrayList()
            var temp = 0L
            convertUploadItemList.forEach {
                temp += File(it.outPdfPath).length()
                if (temp > 10 * 1024 * 1024) {
                    mUploadFileList.add(uploadItemList)
                    uploadItemList = ArrayList()
                    temp = File(it.outPdfPath).length()
                }
                uploadItemList.add(
                    UploadItem(
                        it.photoImage.originalName,
                        it.outJpgPath,
                        it.photoImage.mPath
                    )
                )
            }
            mUploadFileList.add(uploadItemList)
            mUploadFileList.forEach { group ->
                val listFiles: ArrayList<String> = arrayListOf()
                group.forEach { listFiles.add(it.path!!) }
                (imagePicker.mSelectedImages[0]).jpeg2Pdf(listFiles).let { pdfPath ->
                    val uploads: ArrayList<UploadItem> = ArrayList()
                    uploads.add(
                        UploadItem(
                            group[0].name + ".pdf",
                            pdfPath, group[0].thumbnailPath)
                    )
                    splitList.add(getUploadThumbnailDatas(uploads))
                }
            }
        }
    }

    /**
     * L/2L path. On an io thread, copyImageEdgeList makes each image's upload file for the size.
     * On the main thread, the L or 2L upload file is picked for each item. Its upload name keeps
     * the extension and drops the last PhotoImage.FIXED_LENGTH_FILE_LABEL characters of the base
     * name. The list then goes to checkFiles10M_2.
     */
    private fun copyImageEdgeBeforeUpload(printSetType: Int) {
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                imagePicker.copyImageEdgeList(paperSize)// ステップ１．画像ファイル拡張と同時にアップロードファイルを作成する
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissProgressBar()
                isUploading = false
            }
            .subscribe({
                val uploadItemList: ArrayList<UploadItem> = ArrayList()
                it.forEach {
                    val uploadFile: File?
                    if (printSetType == L_SIZE) {
                        uploadFile = it.uploadFileLSize
                    } else {
                        uploadFile = it.uploadFile2LSize
                    }
                    val fileName = uploadFile!!.name
                    val temp = fileName!!.substring(0, fileName.lastIndexOf(".") - PhotoImage.FIXED_LENGTH_FILE_LABEL)
                    val type = fileName.substring(fileName.lastIndexOf("."), fileName.length)
                    uploadItemList.add(
                        UploadItem(
                            temp + type,
                            uploadFile.path
                        )
                    )
                }
                checkFiles10M_2(uploadItemList)
            }, {
                dismissProgressBar()
                AlertDialogBuilder.showDialog(
                    this@PrintSettingActivity,
                    "",
                    getString(R.string.OTHER_ERROR),
                    false,
                    DialogInterface.OnClickListener { dialog, which -> isUploading = false })
            })
        )
    }

    /**
     * Any single file over 10 MiB stops the upload with an alert and clears isUploading. Otherwise
     * the total decides. Above 10 MiB the user is asked to accept splitting, and declining clears
     * isUploading. At or below 10 MiB the files go straight to splitList(...), which puts them all
     * in one group.
     */
    private fun checkFiles10M_2(uploadItemList: ArrayList<UploadItem>) {
        var temp = 0L
        uploadItemList.forEach {
            val fileSize = File(it.path!!).length()
            if (fileSize > 10 * 1024 * 1024) {
                firebaseAnalytics("合計ファイルサイズ上限到達", "上限到達回数")
                AlertDialogBuilder.show(
                    this,
                    getString(R.string.total_size_alone_file_large),
                    "",
                    null
                )
                isUploading = false
                dismissProgressBar()
                return
            }
            temp += fileSize
        }
        dismissProgressBar()
        if (temp > 10 * 1024 * 1024) {
            AlertDialogBuilder.showDialog(
                this,
                "",
                getString(R.string.automatically_split_files_and_register),
                DialogInterface.OnClickListener { a, b -> splitList(uploadItemList) },
                DialogInterface.OnClickListener { _, _ -> isUploading = false })
        } else {
            splitList(uploadItemList)
        }
    }

    /**
     * Shows the loading dialog and rebuilds splitList greedily, in order. When a file pushes the
     * running total over 10 MiB, the current group closes and a new one starts with that file.
     * Example: files of 6, 3, 5 and 2 MiB give running totals 6, 9 and 14, so the groups are [6,
     * 3] and [5, 2]. The last group is always added, and then the upload starts.
     */
    private fun splitList(uploadItemList: ArrayList<UploadItem>) {
        showUploadLoadingDialog()
        splitList.clear()
        var temp = 0L
        var uploadList: ArrayList<UploadItem> = ArrayList()
        uploadItemList.forEach {
            temp += File((it.path!!)).length()
            if (temp > 10 * 1024 * 1024) {
                splitList.add(uploadList)
                uploadList = ArrayList()
                temp = File(it.path!!).length()
            }
            uploadList.add(it)
        }
        splitList.add(uploadList)
        executeUploadImage()
    }

    /**
     * Sends the current settings together with splitList. getClientSelectedType reads
     * splitList[0][0], so splitList must be filled before this runs.
     */
    private fun executeUploadImage() {
        var registerFileParam = RegisterFileParam(
            "",
            paperSize,
            password,
            colorMode,
            marginMode,
            splitList,
            getClientSelectedType()
        )
        disposableobserver = WebApi.uploadFileAndPrintSetting(
            this,
            UploadFileHandler(),
            registerFileParam
        )
    }

    /**
     * Document path. splitList becomes a single group holding the copies or trimmed PDFs made by
     * getUploadDatas. Any exception, such as an IOException from that preparation, shows
     * OTHER_ERROR, closes the loading dialog and clears isUploading.
     */
    private fun executeUploadDocument(uploadItemList: ArrayList<UploadItem>) {
        try {
            splitList.clear()
            splitList.add(getUploadDatas(uploadItemList))
            var registerFileParam = RegisterFileParam(
                "",
                paperSize,
                password,
                colorMode,
                marginMode,
                splitList,
                getClientSelectedType()
            )
            disposableobserver = WebApi.uploadFileAndPrintSetting(
                this,
                UploadFileHandler(),
                registerFileParam
            )
        } catch (e: Exception) {
            AlertDialogBuilder.showDialog(
                this,
                "",
                getString(R.string.OTHER_ERROR),
                false,
                null
            )
            dismissLoadingDialog()
            isUploading = false
        }
    }

    /**
     * Pages are removed from last to first, so removing index i - 1 does not shift pages that are
     * still to be checked. Example: five pages with flags true, false, true, false, true remove
     * index 3 and then index 1, keeping pages 1, 3 and 5. printPageFlags needs at least
     * numberOfPages entries. Security is removed from an encrypted file before it is saved to
     * outputPath.
     */
    private fun removePdfPage(filePath: String, outputPath: String) {
        PDDocument.load(File(filePath)).use { document ->
            if (document.isEncrypted) {
                document.setAllSecurityToBeRemoved(true)
            }
            for (i in document.numberOfPages downTo 1) {
                if (!printPageFlags!![i - 1]) {
                    document.removePage(i -1)
                }
            }
            document.save(File(outputPath))
            firebaseAnalytics("ページ削除して登録", "主要機能の操作回数")
        }
    }

    /**
     * Starts registration. isUploading is set before validation and reset on every early return
     * below. With the password switch on, passwords of 0 to 3 characters are rejected, so at least
     * 4 are needed. More than 99 selected PDF pages, or no network, also stop the registration
     * here. After that, L/2L goes through copyImageEdgeBeforeUpload, images on A4, A3, B5 or B4 go
     * through executeImageToPdf, and everything else, including POSTCARD, goes through
     * executeUploadDocument.
     */
    @Synchronized
    override fun onRightViewClick() {
        if (Utils.isFastClick()) {
            return
        }
        if (isUploading) {
            return
        }
        isUploading = true
        printSettingBinding.run {
            if (sbPassword.isChecked) {
                password = secretNumberInput.text.toString()
                val length = password.length
                if (length in 0..3) {
                    AlertDialogBuilder.showDialog(
                        this@PrintSettingActivity,
                        "",
                        getString(R.string.PASSWORD_NOT_RIGHT_ERROR),
                        false,
                        null
                    )
                    isUploading = false
                    return
                }
            } else {
                password = ""
            }
        }
        hideSoftInput()

        if (printPageFlags != null) {
            var totalPage = 0;
            for (i in printPageFlags!!.indices) {
                if (printPageFlags!![i])
                    totalPage++
            }
            if (totalPage > 99) {
                showPageLimitOverDialog()
                isUploading = false
                return
            }
        }

        // ネットワーク環境が良くない
        if (!WebApi.isNetworkConnected(this)) {
            AlertDialogBuilder.showDialog(
                this,
                "",
                getString(R.string.netNoneFail),
                false,
                null
            )
            isUploading = false
            return
        }
        if (paperSize == L_SIZE || paperSize == SIZE2_L) {
            showProgressBar()
            copyImageEdgeBeforeUpload(paperSize)
        } else {
            if (isPlainPaperSize(paperSize) && isPlainPaperAndImageFilePlural()) {
                showProgressBar()
                executeImageToPdf(paperSize)
            } else {
                // 小冊子のUIデーターをアップロードデーターに変更します
                showUploadLoadingDialog()
                executeUploadDocument(getPreviewDatas())
            }
        }

    }

    /**
     * 用紙サイズとファイル種別からクライアント選択種別を返す
     */
    private fun getClientSelectedType(): String {
        // Photo resources map L and 2L to "1", POSTCARD to "22" and the plain sizes to "12".
        // Otherwise the first upload file decides. For pictures the same cases map to "0", "20"
        // and "10"; for other files POSTCARD maps to "21" and anything else to "11". An empty
        // splitList yields an empty string. Example: A4 with pictures gives "10".
        if (NPConstants.resourcesPhoto == "1") {
            return when (paperSize) {
                L_SIZE -> "1"
                POSTCARD -> "22"
                SIZE2_L -> "1"
                else -> "12"
            }
        }
        if (splitList.size > 0 && splitList[0].size > 0) {
            return if (NPFileUtil.isPicture(splitList[0][0].path)) {
                when (paperSize) {
                    L_SIZE -> "0"
                    POSTCARD -> "20"
                    SIZE2_L -> "0"
                    else -> "10"
                }
            } else {
                when (paperSize) {
                    POSTCARD -> "21"
                    else -> "11"
                }
            }
        }
        return ""
    }

  /**
   * Builds upload items from the selected images
   */
  private fun getPreviewDatas(): ArrayList<UploadItem> {
    // Each item carries originalNameType as its name and mPath as its path. getUploadDatas later
    // replaces that path with an upload copy.
    val previewItems: ArrayList<UploadItem> = arrayListOf()
    for (image in imagePicker.mSelectedImages) {
      previewItems.add(UploadItem(image.originalNameType, image.mPath!!))
    }
    return previewItems
  }

  /**
   * Prepares each item in place, basing every decision on the first selected file. If that file
   * has a read password, saveUnlockedFile is called with it first. For a PDF whose page selection
   * is not ALL_PAGE, removePdfPage writes the kept pages to a new upload path; otherwise the file
   * is copied there. The new paths come from createUploadFilePath.
   */
  @Throws(IOException::class)
  private fun getUploadDatas(uploadItemList: ArrayList<UploadItem>): ArrayList<UploadItem> {
    for (item in uploadItemList) {
      if (imagePicker.mSelectedImages[0].readPassword.isNotEmpty()) {
        saveUnlockedFile(imagePicker.mSelectedImages[0].mPath!!, imagePicker.mSelectedImages[0].readPassword, false)
      }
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

  /**
   * Only the first item's thumbnail is copied into the upload folder, and its thumbnailPath then
   * points at the copy. An empty list is returned unchanged.
   */
  private fun getUploadThumbnailDatas(uploadItemList: ArrayList<UploadItem>): ArrayList<UploadItem> {
    if (uploadItemList.isNotEmpty()) {
      uploadItemList[0].thumbnailPath = copyFileForUpload(uploadItemList[0].thumbnailPath!!)
    }
    return uploadItemList
  }

  /**
   * Copies in 1024-byte chunks until read returns -1. Both streams are closed in finally, and the
   * path from createUploadFilePath is returned.
   */
  private fun copyFileForUpload(filePath: String): String {
    var inStream: FileInputStream? = null
    var outStream: FileOutputStream? = null
    val uploadFilePath = createUploadFilePath(filePath)
    try {
      inStream = FileInputStream(filePath)
      outStream = FileOutputStream(uploadFilePath)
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
   * Puts a random UUID between the base name and the extension, so repeated copies of the same
   * file get different names. Example: "scan.pdf" becomes "scan_<uuid>.pdf" in the upload folder.
   * A name with no dot, or whose last dot is its first character, gives an empty base and
   * extension, so the result is just "_<uuid>".
   */
  private fun createUploadFilePath(filePath: String): String {
    val fileName: String = File(filePath).name
    var baseName = ""
    var extension = ""
    if (fileName.lastIndexOf(".") > 0) {
      baseName = fileName.substring(0, fileName.lastIndexOf("."))
      extension = fileName.substring(fileName.lastIndexOf("."), fileName.length)
    }
    return NPFileUtil.getUploadedFileDir("${baseName}_${UUID.randomUUID()}${extension}")
  }

  /**
   * On POSTCARD, adding images first asks to switch sizes. Confirming sets L_SIZE with colorMode
   * 1, redraws the labels, starts the default L edits and then opens the picker. Cancelling adds
   * nothing. On other sizes the picker opens directly.
   */
  override fun onAddImageClick() {
    if (Utils.isFastClick()) {
      return
    }
    if (paperSize == POSTCARD) {
      AlertDialogBuilder.showDialog(
        this,
        R.string.cancel,
        R.string.ok,
        R.string.l_size_only_with_multi,
        DialogInterface.OnClickListener { _: DialogInterface, _: Int ->
          paperSize = L_SIZE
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

  /**
   * Toggles a page's checkbox in the banner. Unchecking is allowed only while more than one page
   * is checked, so at least one page stays selected. printPageType is then recomputed: ALL_PAGE
   * when no page is unchecked, otherwise CUSTOM_PAGE when the checked pages have gaps, otherwise
   * SELECT_PAGE. Example: with five pages, unchecking page 3 gives CUSTOM_PAGE and "1～2、4～5",
   * while unchecking page 5 instead gives SELECT_PAGE and "1～4". Returns the page's new state.
   */
  override fun onCheckboxClick(position: Int): Boolean {
    var checkedCnt = 0
    for (checked in printPageFlags!!) {
      if (checked) {
        checkedCnt++
      }
    }
    if (checkedCnt > 1 && printPageFlags!![position]) {
      printPageFlags!![position] = false
    } else {
      printPageFlags!![position] = true
    }
    printPageType = "ALL_PAGE"
    for (checked in printPageFlags!!) {
      if (!checked) {
        printPageType = if (isCustomPage()) "CUSTOM_PAGE" else "SELECT_PAGE"
        break
      }
    }
    printSettingBinding.btnPageSpecification.text = getPageNumberText()
    return printPageFlags!![position]
  }

  override fun isCheckboxClicked(position: Int): Boolean {
    return printPageFlags!![position]
  }

  /**
   * Skip to add photo page
   */
  private fun skipToAddActivity() {
    // Files from the gallery go through the album chooser, and any other source opens the storage
    // picker.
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
  private fun showAlbumWayDialog() {
    // The first entry is the app itself, with no package or activity. It is followed by every
    // activity that answers an image ACTION_PICK with multiple selection; an entry whose icon or
    // label fails to load is skipped. The chooser replaces whatever the shared dialog held.
    val infos = mutableListOf<AlbumItem>()
    try {
      val icon = ContextCompat.getDrawable(this, R.mipmap.ic_launcher)
      val item = AlbumItem(icon, getString(R.string.app_name), null, null)
      infos.add(item)
    } catch (e: Exception) {
    }

    val localIntent = Intent()
    localIntent.setType("image/*")
    localIntent.action = Intent.ACTION_PICK
    localIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    val resolveInfos = queryIntentActivities(localIntent)

    for (info in resolveInfos) {
      try {
        val icon = info.loadIcon(packageManager)
        val label = info.loadLabel(packageManager).toString()
        val packageName = info.activityInfo.packageName
        val firstAct = info.activityInfo.name
        infos.add(AlbumItem(icon, label, packageName, firstAct))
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

  /**
   * Picking the app's own entry, matched by name, opens the in-app gallery. Any other entry sends
   * the same pick intent to that package through selectFileLauncher. The chooser closes either
   * way.
   */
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
      intent.setPackage(result.packageName)
      selectFileLauncher.launch(intent)
    }
    if (dialog != null) {
      dialog?.dismiss()
    }
  }

  /**
   * Runs after added files are parsed. With more than one file, POSTCARD becomes L_SIZE, and the
   * view switches to the multi-photo L view or the no-L view. The banner is then rebuilt with its
   * last flag true, and a partial failure shows a message.
   */
  override fun handleAfterParse(isError: Boolean) {
    super.handleAfterParse(isError)
    if (imagePicker.mSelectedImages.size > 1) {
      if (paperSize == POSTCARD) {
        paperSize = L_SIZE
      }
      if (paperSize == L_SIZE || paperSize == SIZE2_L) {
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
    // Opens the crop screen only on L or 2L. pageSizeType is true for L and false for 2L, and the
    // result comes back to cropImageLauncher.
    if ((paperSize == L_SIZE || paperSize == SIZE2_L) && !Utils.isFastClick()) {
      hideSoftInput()
      val intent = Intent(this, CropImageActivity::class.java)
      intent.putExtra("position", position)
      if (paperSize == L_SIZE) {
        intent.putExtra("pageSizeType", true)
      } else {
        intent.putExtra("pageSizeType", false)
      }
      cropImageLauncher.launch(intent)
    }
  }

  /**
   * A crop leaves the cropped size's upload file made from the picture before the crop: it is
   * deleted, and the upload makes a new one from the cropped display file (PhotoImage.copyImageEdge).
   */
  private fun editFileChange() {
    for (file in imagePicker.mSelectedImages) {
      if (file.isManualCropLSize && file.uploadFileLSize != null) {
        NPFileUtil.deleteFile(file.uploadFileLSize!!.path)
        file.uploadFileLSize = null
      }
      if (file.isManualCrop2LSize && file.uploadFile2LSize != null) {
        NPFileUtil.deleteFile(file.uploadFile2LSize!!.path)
        file.uploadFile2LSize = null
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

  /**
   * Wipes every manual and default L/2L edit. Display and upload files are deleted, the fields are
   * set to null, and the crop values return to the defaults that initView also applies to restored
   * images. Afterwards isEditImageDefault reports missing data on the next L or 2L switch.
   */
  private fun deleteEditedResult() {
    for (file in imagePicker.mSelectedImages) {
      file.isManualCrop2LSize = false
      file.isManualCropLSize = false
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

  /**
   * Confirmation before the crops are lost. Confirming wipes them, so the repeated
   * selectPrintPageSize call passes the hasEditedFile check and completes the switch.
   */
  private fun remindLoseEditLSizeDataDialog(position: Int) {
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
  private fun showUploadFinishDialog() {
    // Non-cancelable. Its close button deletes the temporary and uploaded files, clears the
    // selection and leaves through gotoMainActivity. Nothing is shown while the activity is
    // finishing.
    val uploadDialogBinding = UploadFinishDialogBinding.inflate(layoutInflater)
    val alertDialog =
      AlertDialog.Builder(this)
        .setView(uploadDialogBinding.root)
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
  private fun showUploadLoadingDialog() {
    // Closing it stops observing the upload by disposing disposableobserver, and clears
    // isUploading. Each call builds a new dialog that replaces toLoadingPrintDialog.
    val uploadDialogBinding = UploadLoadingDialogBinding.inflate(layoutInflater)
    val alertDialog =
      AlertDialog.Builder(this)
        .setView(uploadDialogBinding.root)
    alertDialog.setCancelable(false)
    uploadDialogBinding.closeBtn.setOnClickListener {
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

  /**
   * Disposes the upload subscription, then closes the loading dialog when isOperationCancel allows
   * it.
   */
  fun dismissLoadingDialog() {
    disposableobserver?.let {
      if (!disposableobserver!!.isDisposed) {
        disposableobserver!!.dispose()
      }
    }
    if (isOperationCancel(toLoadingPrintDialog)) {
      toLoadingPrintDialog?.dismiss()
    }
  }

    /**
     * Also disposes the upload subscription before closing the finish dialog, when it is showing
     * and the activity is not finishing.
     */
    private fun dismissFinishDialog() {
        disposableobserver?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        if (isOperationCancel(toFinishPrintDialog)) {
            toFinishPrintDialog?.dismiss()
        }
    }

    /**
     * Rebuilds the dialog each time. Listeners are attached before setupCheckbox, so its initial
     * isChecked calls draw the check mark. The pickers get their ranges first, because checking a
     * box can call updateNumberPicker. On OK, all pages sets every flag true, and a page range
     * sets flags true from start - 1 to end - 1. Example: 10 pages with range 3 to 6 set indices 2
     * to 5, and the button shows "3～6". With custom checked, nothing changes.
     */
    private fun showPageSpecificationDialog() {
        pageSpecificationDialogBinding = PageSpecificationDialogBinding.inflate(layoutInflater)
        pageSpecificationDialogBinding!!.run {
            cbAllPage.setOnCheckedChangeListener(this@PrintSettingActivity)
            cbCustomPage.setOnCheckedChangeListener(this@PrintSettingActivity)
            cbSelectPage.setOnCheckedChangeListener(this@PrintSettingActivity)
        }

        setupNumberPicker()
        setupCheckbox()

        pageSpecificationDialog =
            AlertDialogBuilder.showDialogWithView(this, pageSpecificationDialogBinding!!.root) {
                when {
                    pageSpecificationDialogBinding!!.cbAllPage.isChecked -> {
                        printPageType = "ALL_PAGE"
                        val pageCount =
                            imagePicker.mSelectedImages[0].numberOfPages
                        printPageFlags = BooleanArray(size = pageCount) { true }

                        printSettingBinding.settingBanner.resetPosition()
                        printSettingBinding.btnPageSpecification.text =
                            getPageNumberText()
                    }

                    pageSpecificationDialogBinding!!.cbSelectPage.isChecked -> {
                        printPageType = "SELECT_PAGE"
                        val pageCount =
                            imagePicker.mSelectedImages[0].numberOfPages
                        printPageFlags = BooleanArray(size = pageCount) { index ->
                            pageSpecificationDialogBinding!!.npStartPageIndex.value - 1 <= index
                                    && index <= pageSpecificationDialogBinding!!.npEndPageIndex.value - 1
                        }

                        printSettingBinding.settingBanner.resetPosition()
                        printSettingBinding.btnPageSpecification.text =
                            getPageNumberText()
                    }
                }
            }
    }

    /**
     * True when any two neighbouring selected indexes differ by more than one. Example: [0, 1, 3]
     * gives 1 + 1 ≠ 3, so true. Zero or one selected page gives false.
     */
    private fun isCustomPage(): Boolean {
        val selectedIndexes = printPageFlags!!.withIndex().filter { it.value }.map { it.index }

        for (index in 0 until selectedIndexes.size) {
            if (index < selectedIndexes.size - 1) {
                if (selectedIndexes[index] + 1 != selectedIndexes[index + 1]) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * A contiguous selection is shown as first～last, or as one number when first and last match;
     * for example, flags true, true, true, false give "1～3". A selection with gaps uses
     * getCustomPageText.
     */
    private fun getPageNumberText(): String {
        return if (!isCustomPage()) {
            val startIndex =
                printPageFlags!!.indexOfFirst { it } + 1
            val endIndex =
                printPageFlags!!.indexOfLast { it } + 1

            return if (startIndex == endIndex) {
                "$startIndex"
            } else {
                "$startIndex～$endIndex"
            }
        } else {
            getCustomPageText()
        }
    }

    // Joins the selected pages into runs, e.g. "1～3、5、7～9"
    private fun getCustomPageText(): String {
        val selectedIndexes =
            printPageFlags!!.withIndex().filter { it.value }.map { it.index + 1 }

        val stringBuilder = StringBuilder()
        var firstValue = selectedIndexes.first()

        // A gap closes the current run, which is written as a range or a single number, and starts
        // a new one. The last run is written after the loop. At least one page must be selected,
        // because first() throws on an empty list.
        for (index in 1 until selectedIndexes.size) {
            if (selectedIndexes[index] != selectedIndexes[index - 1] + 1) {
                if (firstValue != selectedIndexes[index - 1]) {
                    stringBuilder.append("$firstValue～${selectedIndexes[index - 1]}、")
                } else {
                    stringBuilder.append("$firstValue、")
                }
                firstValue = selectedIndexes[index]
            }
        }

        if (firstValue != selectedIndexes.last()) {
            stringBuilder.append("$firstValue～${selectedIndexes.last()}")
        } else {
            stringBuilder.append("$firstValue")
        }
        return stringBuilder.toString()
    }

    /**
     * Label for the range row: the select_page text followed by "start～end".
     */
    private fun getSelectPageText(startValue: Int, endValue: Int): String {
        return getString(R.string.select_page) + startValue + "～" + endValue
    }

    private fun gotoMainActivity() {
        dismissFinishDialog()
        finish()
    }

    /**
     * True only when the activity is not finishing and the dialog exists and is showing.
     */
    private fun isOperationCancel(targetDialog: Dialog?): Boolean {
        return when {
            isFinishing -> false
            targetDialog == null -> false
            !targetDialog.isShowing -> false
            else -> true
        }
    }

    /**
     * False while finishing, so no dialog is created for an activity that is closing.
     */
    private fun isOperationShow(): Boolean {
        return if (isFinishing) {
            false
        } else {
            true
        }
    }

    /**
     * Shows the server message in a dialog and picks the notification text from the code. Any
     * other code gives an empty text.
     */
    private fun onFinishForUploadFile(
        resultCode: Int,
        resultMsg: String
    ) {

        val contentStr = when (resultCode) {
            UPLOAD_FAILED -> {
                val failedStr = getString(R.string.upload_failed_notification)
                AlertDialogBuilder.showDialog(this, "", resultMsg, false) { _, _ -> }
                failedStr
            }
            UPLOAD_TIMEOUT -> {
                val timeoutStr = getString(R.string.upload_timeout_notification)
                AlertDialogBuilder.showDialog(this, "", resultMsg, false) { _, _ -> }
                timeoutStr
            }

            else -> ""
        }

        statusBarNotification(contentStr)
    }

    /**
     * Notifies only while the app runs in the background, always with id 2, so a newer notice
     * replaces the older one.
     */
    private fun statusBarNotification(contentStr: String) {
        if (NPSLiteApp.isRunInBackground()) {
            val title = getString(R.string.app_name)
            showNotification(title, contentStr, 2, null)
        }
    }

    /**
     * Builds an auto-cancelling notification on CHANNEL_ID. For id 2 and any other id except 1,
     * the content intent is an empty Intent with FLAG_IMMUTABLE.
     */
    private fun showNotification(title: String, content: String, id: Int, intentforNotice: Intent?) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val ntfSelftIntent: Intent
        val pendingIntent: PendingIntent
        when (id) {
            1 -> {
                intentforNotice!!.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                pendingIntent =
                    PendingIntent.getActivity(this, id, intentforNotice, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            2 -> {
                ntfSelftIntent = Intent()
                pendingIntent = PendingIntent.getActivity(
                    this, id, ntfSelftIntent, PendingIntent.FLAG_IMMUTABLE
                )
            }
            else -> {
                ntfSelftIntent = Intent()
                pendingIntent = PendingIntent.getActivity(
                    this, id, ntfSelftIntent, PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
        val notification =
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notice).setContentTitle(title).setContentText(content)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(pendingIntent)
                .build()
        notificationManager.notify(id, notification)
    }

    private fun cancelNotification(id: Int) {
        val mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(id)
    }

    override fun sizeLimit() {
        AlertDialogBuilder.show(
            this,
            getString(R.string.photo_size_limit),
            "",
            null
        ).setCancelable(false)
    }

    /**
     * The landscape prompt appears only if the user has not opted out,
     * imagePicker.isDefaultLandscape is set and the first file is a picture. Its checkbox saves
     * the opt-out as soon as it changes. Without the prompt, a PDF with more than 99 pages gets
     * the page-limit warning instead.
     */
    private fun showPrintPromptDialog() {
        if (!NPLocalPreferencesManager.instance.getPrintpromptdialog()
            && imagePicker.isDefaultLandscape
            && NPFileUtil.isPicture(imagePicker.mSelectedImages[0].mPath)
        ) {
            val binding = PrintPromptBinding.inflate(layoutInflater).also {
                it.tvPrintPromptCancel.setOnClickListener {
                    dialog?.dismiss()
                }

                it.cbPrintPrompt.setOnCheckedChangeListener { _, isChecked ->
                    NPLocalPreferencesManager.instance.savePrintPromptDialog(isChecked)
                    firebaseAnalytics(
                        "自動画像編集確認ダイアログのOK(次回から表示しない)",
                        "主要機能の操作回数"
                    )
                }
            }

            dialog =
                AlertDialog.Builder(this).setView(binding.root).create()

            dialog?.show()
        } else if (printPageFlags?.size ?: 0 > 99) {
            showPageLimitOverDialog()
        }
    }

    private fun showPageLimitOverDialog() {
        val title = getString(R.string.pdf_page_over_limit)
        val message = getString(R.string.pdf_page_over_limit_detail)

        AlertDialogBuilder.showDialog(
            this,
            title,
            message,
            false,
            null
        )
    }

    /**
     * Dispatches a state string to a view update, and unknown strings do nothing. Callers pass
     * both literals and the companion constants, which hold the same values.
     */
    private fun initViewState(eventType: String) = when (eventType) {
        "PAGE_COLOR" -> setColorModeViewSelect(colorMode)
        "PAGE_SIZE" -> setPriceViewSelect(paperSize)
        "NO_L_SIZE" -> setNoLSizeView()
        "L_SIZE_MORE" -> setLSizeView()
        "L_SIZE_ONLY_ONE" -> setLSizeSinglePhotoView()
        else -> {}
    }

    /**
     * The page-range row appears only for a PDF with more than one page. Any existing dialog
     * binding is dropped so the next open rebuilds it, and printPageType returns to ALL_PAGE.
     * printPageFlags is not touched here; initPdfIndex sets it.
     */
    private fun initPageSpecificationView(isPdfFile: Boolean) {
        if (isPdfFile && imagePicker.mSelectedImages[0].numberOfPages > 1) {
            printSettingBinding.rlPageSpecification.visibility = View.VISIBLE
            printSettingBinding.tvPageSpecificationLine.visibility = View.VISIBLE
        } else {
            printSettingBinding.rlPageSpecification.visibility = View.GONE
            printSettingBinding.tvPageSpecificationLine.visibility = View.GONE
        }

        if (pageSpecificationDialogBinding != null) {
            pageSpecificationDialog?.hide()

            pageSpecificationDialogBinding = null
            pageSpecificationDialog = null
        }
        printPageType = "ALL_PAGE"
    }

    /**
     * The checkboxes take no clicks themselves. Pressing the all-pages or custom row checks its
     * box on ACTION_DOWN and calls performClick on ACTION_UP, and returning true consumes the
     * touch. The picker area calls performClick on ACTION_DOWN and also consumes its touches. The
     * box checked at the start follows printPageType, and only the custom choice shows its page
     * summary.
     */
    private fun setupCheckbox() {
        pageSpecificationDialogBinding!!.cbAllPage.isClickable = false
        pageSpecificationDialogBinding!!.cbCustomPage.isClickable = false
        pageSpecificationDialogBinding!!.cbSelectPage.isClickable = false


        pageSpecificationDialogBinding!!.rlAllPage.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (!pageSpecificationDialogBinding!!.cbAllPage.isChecked) {
                    pageSpecificationDialogBinding!!.cbAllPage.isChecked = true
                }
            } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            true
        }

        pageSpecificationDialogBinding!!.llCustomPage.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (!pageSpecificationDialogBinding!!.cbCustomPage.isChecked) {
                    pageSpecificationDialogBinding!!.cbCustomPage.isChecked = true
                }
            } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            true
        }

        pageSpecificationDialogBinding!!.llPageSpecification.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                view.performClick()
            }
            true
        }

        if (printPageType == "CUSTOM_PAGE") {
            pageSpecificationDialogBinding!!.cbCustomPage.isChecked = true
            pageSpecificationDialogBinding!!.llCustomPage.visibility = View.VISIBLE
            pageSpecificationDialogBinding!!.tvCustomPageIndex.text =
                getCustomPageText()
        } else if (printPageType == "SELECT_PAGE") {
            pageSpecificationDialogBinding!!.cbSelectPage.isChecked = true
            pageSpecificationDialogBinding!!.llCustomPage.visibility = View.GONE
        } else {
            pageSpecificationDialogBinding!!.cbAllPage.isChecked = true
            pageSpecificationDialogBinding!!.llCustomPage.visibility = View.GONE
        }
    }

    /**
     * In SELECT_PAGE the pickers start at the first and last selected pages; otherwise they span 1
     * to the page count. The end picker's lower bound follows the start, so the end cannot be set
     * below the start. Changing either picker checks all pages when the range covers 1 to the page
     * count, and the range box otherwise. Example: with 10 pages, moving the start to 2 checks the
     * range box and shows "2～10".
     */
    private fun setupNumberPicker() {
        var startIndex = 1
        var endIndex: Int
        if (printPageType == "SELECT_PAGE") {
            startIndex = printPageFlags!!.indexOfFirst { it } + 1
            endIndex = printPageFlags!!.indexOfLast { it } + 1
        } else {
            endIndex = imagePicker.mSelectedImages[0].numberOfPages
        }
        pageSpecificationDialogBinding!!.tvSelectPage.text =
            getSelectPageText(startIndex, endIndex)
        val displayedValues =
            (1..imagePicker.mSelectedImages[0].numberOfPages)
                .map { i -> i.toString() }
                .toTypedArray()
        pageSpecificationDialogBinding!!.npStartPageIndex.minValue = 1
        pageSpecificationDialogBinding!!.npStartPageIndex.maxValue =
            imagePicker.mSelectedImages[0].numberOfPages
        pageSpecificationDialogBinding!!.npStartPageIndex.displayedValues = displayedValues
        setEndPageIndexNumberPicker(startIndex)
        pageSpecificationDialogBinding!!.npStartPageIndex.value = startIndex
        pageSpecificationDialogBinding!!.npEndPageIndex.value = endIndex
        pageSpecificationDialogBinding!!.npStartPageIndex.wrapSelectorWheel = false
        pageSpecificationDialogBinding!!.npEndPageIndex.wrapSelectorWheel = false
        pageSpecificationDialogBinding!!.npStartPageIndex.setOnValueChangedListener { _: NumberPicker, _: Int, newVal: Int ->
            setEndPageIndexNumberPicker(newVal)
            if (pageSpecificationDialogBinding!!.npStartPageIndex.value == 1) {
                if (pageSpecificationDialogBinding!!.npEndPageIndex.value == imagePicker.mSelectedImages[0].numberOfPages) {
                    pageSpecificationDialogBinding!!.cbAllPage.isChecked = true
                } else {
                    pageSpecificationDialogBinding!!.cbSelectPage.isChecked = true
                }
            } else {
                pageSpecificationDialogBinding!!.cbSelectPage.isChecked = true
            }
            pageSpecificationDialogBinding!!.tvSelectPage.text = getSelectPageText(
                newVal, pageSpecificationDialogBinding!!.npEndPageIndex.value
            )
        }
        pageSpecificationDialogBinding!!.npEndPageIndex.setOnValueChangedListener { _: NumberPicker, _: Int, newVal: Int ->
            if (pageSpecificationDialogBinding!!.npStartPageIndex.value == 1) {
                if (pageSpecificationDialogBinding!!.npEndPageIndex.value == imagePicker.mSelectedImages[0].numberOfPages) {
                    pageSpecificationDialogBinding!!.cbAllPage.isChecked = true
                } else {
                    pageSpecificationDialogBinding!!.cbSelectPage.isChecked = true
                }
            } else {
                pageSpecificationDialogBinding!!.cbSelectPage.isChecked = true
            }
            pageSpecificationDialogBinding!!.tvSelectPage.text = getSelectPageText(
                pageSpecificationDialogBinding!!.npStartPageIndex.value, newVal
            )
        }
    }

    /**
     * Sets both pickers, limits the end picker again from startIndex and updates the label. Called
     * when all pages or custom is checked.
     */
    private fun updateNumberPicker(startIndex: Int, endIndex: Int) {
        pageSpecificationDialogBinding!!.npStartPageIndex.value = startIndex
        pageSpecificationDialogBinding!!.npEndPageIndex.value = endIndex
        setEndPageIndexNumberPicker(startIndex)
        pageSpecificationDialogBinding!!.tvSelectPage.text =
            getSelectPageText(startIndex, endIndex)
    }

    /**
     * The end picker lists newVal up to the page count. Example: with 10 pages and the start at 4,
     * it gets min 4, max 10 and seven labels. The null assignment before the bounds change keeps
     * the old label array from being checked against the new range.
     */
    private fun setEndPageIndexNumberPicker(newVal: Int) {
        val displayedValues =
            (newVal..imagePicker.mSelectedImages[0].numberOfPages)
                .map { i: Int -> i.toString() }
                .toTypedArray()

        // Clear the displayed values first so the new range can be applied safely
        pageSpecificationDialogBinding!!.npEndPageIndex.displayedValues = null
        pageSpecificationDialogBinding!!.npEndPageIndex.minValue = newVal
        pageSpecificationDialogBinding!!.npEndPageIndex.maxValue =
            imagePicker.mSelectedImages[0].numberOfPages
        pageSpecificationDialogBinding!!.npEndPageIndex.displayedValues = displayedValues
    }

    private fun setBooleanArrayRange(startIndex: Int, endIndex: Int) {
        for (i in printPageFlags!!.indices) {
            // 配列の範囲内の要素をtrueに設定
            printPageFlags!![i] = (i >= startIndex) && (i <= endIndex)
        }
    }



    /**
     * Sets the size button's text for the code; an unknown code leaves it unchanged.
     */
    private fun setPriceViewSelect(paperSize: Int) {
        when (paperSize) {
            A4 ->
                printSettingBinding.btnPrintSize.text = resources.getString(R.string.printsize_a4)

            A3 ->
                printSettingBinding.btnPrintSize.text = resources.getString(R.string.printsize_a3)

            B5 -> printSettingBinding.btnPrintSize.text = resources.getString(R.string.printsize_b5)

            B4 -> printSettingBinding.btnPrintSize.text = resources.getString(R.string.printsize_b4)

            L_SIZE -> printSettingBinding.btnPrintSize.text = resources.getString(R.string.printsize_l)

            POSTCARD -> printSettingBinding.btnPrintSize.text = resources.getString(R.string.printsize_postcard)

            SIZE2_L -> printSettingBinding.btnPrintSize.text = resources.getString(R.string.printsize_2l)
        }
    }

    /**
     * Sets the color button's text for colorMode 0, 1 or 2; other values leave it unchanged.
     */
    private fun setColorModeViewSelect(colorMode: Int) {
        when (colorMode) {
            0 -> {
                printSettingBinding.btnColorMode.text =
                    resources.getString(R.string.selectWhenPrint)
            }

            1 -> {
                printSettingBinding.btnColorMode.text =
                    resources.getString(R.string.printMultiColor)
            }

            2 -> {
                printSettingBinding.btnColorMode.text =
                    resources.getString(R.string.printBlackWhite)
            }
        }
    }

    /**
     * Multi-photo L view. It sets existsPhotoLSetting to 0 and writes the L copies text with a
     * link into the manual through mClickSpanOpen. The color button is styled unselected, the
     * small-label row is hidden and the margin is forced off. The color label is set to multicolor
     * whatever colorMode holds.
     */
    private fun setLSizeView() {
        existsPhotoLSetting = 0

        val copiesDescription: String
        //ロール紙時（設定不可）のときは、ロール紙の補足説明を表示する
        if (paperSize == L_SIZE || paperSize == SIZE2_L) {
            copiesDescription = getString(R.string.print_copies_des_l)
        } else {
            copiesDescription = getString(R.string.print_copies_des)
        }

        val str = copiesDescription + getString(R.string.validity_print_method2) + "。"
        val spanContent = SpannableString(str)
        // The span covers only the validity_print_method2 text, from the end of copiesDescription up
        // to the trailing "。", so the period stays plain text. For example, with a 10-character
        // copiesDescription and a 4-character link text, the span is [10, 14).
        spanContent.setSpan(
            mClickSpanOpen,
            copiesDescription.length,
            copiesDescription.length + getString(R.string.validity_print_method2).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        printSettingBinding.tvNumCopiesContent.text = spanContent
        printSettingBinding.tvNumCopiesContent.movementMethod = LinkMovementMethod.getInstance()

        printSettingBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title_l)

        //プリント設定は固定なので選択中の表示にする
        printSettingBinding.btnPrintSize.background =
            ContextCompat.getDrawable(this, R.drawable.button_print_setting)
        printSettingBinding.btnPrintSize.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_007373
            )
        )

        // カラーモードボタンの背景変更
        printSettingBinding.btnColorMode.background =
            ContextCompat.getDrawable(this, R.drawable.unselect_bg_corner)
        printSettingBinding.btnColorMode.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_0A0A0A
            )
        )

        //コマセツの表示変更
        printSettingBinding.rlSmallerLabel.visibility = View.GONE

        //マージン無しON
        marginMode = 0
        printSettingBinding.sbMargin.isChecked = false

        // Lサイズ時はカラーモード
        setColorModeViewSelect(1)
    }

    /**
     * Same as setLSizeView but sets existsPhotoLSetting to 1, and it leaves the color label to the
     * PAGE_COLOR update.
     */
    private fun setLSizeSinglePhotoView() {
        existsPhotoLSetting = 1

        val copiesDescription: String
        //ロール紙時（設定不可）のときは、ロール紙の補足説明を表示する
        if (paperSize == L_SIZE || paperSize == SIZE2_L) {
            copiesDescription = getString(R.string.print_copies_des_l)
        } else {
            copiesDescription = getString(R.string.print_copies_des)
        }

        val str = copiesDescription + getString(R.string.validity_print_method2) + "。"
        val spanContent = SpannableString(str)
        spanContent.setSpan(
            mClickSpanOpen,
            copiesDescription.length,
            copiesDescription.length + getString(R.string.validity_print_method2).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        printSettingBinding.tvNumCopiesContent.text = spanContent
        printSettingBinding.tvNumCopiesContent.movementMethod = LinkMovementMethod.getInstance()

        printSettingBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title_l)

        printSettingBinding.btnPrintSize.background =
            ContextCompat.getDrawable(this, R.drawable.button_print_setting)
        printSettingBinding.btnPrintSize.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_007373
            )
        )

        // カラーモードボタンの背景変更
        printSettingBinding.btnColorMode.background =
            ContextCompat.getDrawable(this, R.drawable.unselect_bg_corner)
        printSettingBinding.btnColorMode.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_0A0A0A
            )
        )

        //コマセツの表示変更
        printSettingBinding.rlSmallerLabel.visibility = View.GONE

        //マージン無しON
        marginMode = 0
        printSettingBinding.sbMargin.isChecked = false
    }

    /**
     * Plain-size view. It sets existsPhotoLSetting to 2, and POSTCARD shares the L copies text and
     * title. Both buttons are styled as selectable and the small-label row shows. marginMode is
     * read back from the switch, so the margin setting carries over.
     */
    private fun setNoLSizeView() {
        existsPhotoLSetting = 2

        val copiesDescription: String
        //ロール紙時（設定不可）のときは、ロール紙の補足説明を表示する
        if (paperSize == L_SIZE || paperSize == SIZE2_L || paperSize == POSTCARD) {
            copiesDescription = getString(R.string.print_copies_des_l)
        } else {
            copiesDescription = getString(R.string.print_copies_des)
        }

        val str = copiesDescription + getString(R.string.validity_print_method2) + "。"
        val spanContent = SpannableString(str)
        spanContent.setSpan(
            mClickSpanOpen,
            copiesDescription.length,
            copiesDescription.length + getString(R.string.validity_print_method2).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        printSettingBinding.tvNumCopiesContent.text = spanContent
        printSettingBinding.tvNumCopiesContent.movementMethod = LinkMovementMethod.getInstance()

        if (paperSize == POSTCARD) {
            printSettingBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title_l)
        } else {
            printSettingBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title)
        }

        //プリント設定は選択可能なので背景と文字色を変える
        printSettingBinding.btnPrintSize.background =
            ContextCompat.getDrawable(this, R.drawable.button_print_setting)
        printSettingBinding.btnPrintSize.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_007373
            )
        )

        // カラーモードボタンの背景変更
        printSettingBinding.btnColorMode.background =
            ContextCompat.getDrawable(this, R.drawable.button_print_setting)
        printSettingBinding.btnColorMode.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_007373
            )
        )
        //コマセツの表示変更
        printSettingBinding.rlSmallerLabel.visibility = View.VISIBLE

        //マージンのモード設定
        marginMode = if (printSettingBinding.sbMargin.isChecked()) 1 else 0
    }

    /**
     * Hides the keyboard when the user leaves the screen, for example with the home button.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        hideSoftInput()
    }

    /**
     * Uses the application context's input method manager and posts the hide to the focused view,
     * so it runs after the work already queued on that view.
     */
    private fun hideSoftInput() {
        val inputMethodManager =
            NPSLiteApp.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null) {
            currentFocus!!.post(Runnable {
                inputMethodManager.hideSoftInputFromWindow(
                    currentFocus!!.windowToken, 0
                )
            })
        }
    }

    /**
     * The banner is torn down every time. Dialogs are dismissed here only when finishing, since
     * onSaveInstanceState has already dismissed the loading dialog and recorded the finish dialog
     * before a recreation. The span listener's data is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        printSettingBinding.settingBanner.onDestroy()
        if (this.isFinishing()) {
            if (toLoadingPrintDialog != null) {
                if (toLoadingPrintDialog!!.isShowing()) {
                    toLoadingPrintDialog!!.dismiss()
                }
            }
            if (toFinishPrintDialog != null) {
                if (toFinishPrintDialog!!.isShowing()) {
                    toFinishPrintDialog!!.dismiss()
                }
            }
            if (dialog != null) {
                if (dialog!!.isShowing()) {
                    dialog!!.dismiss()
                }
            }
        }
        if (mClickSpanOpen != null) {
            mClickSpanOpen!!.clearData()
            mClickSpanOpen = null
        }
    }

    /**
     * Only A4, A3, B5 and B4 count as plain paper; POSTCARD, L and 2L do not.
     */
    private fun isPlainPaperSize(paperSize: Int): Boolean {
        return paperSize == A4 || paperSize == A3 || paperSize == B5 || paperSize == B4
    }

    /**
     * Callbacks for WebApi.uploadFileAndPrintSetting. onError always clears isUploading and closes
     * the loading dialog. For error code 6 it shows the message and, once that is acknowledged,
     * deletes the temporary and uploaded files, clears the selection and leaves. Code 2 is
     * reported as a timeout and any other code as a failure, both through onFinishForUploadFile.
     */
    private inner class UploadFileHandler : HttpResponseHandler {
        override fun onError(errorCode: Int, messageStr: String) {
            isUploading = false
            dismissLoadingDialog()
            if (errorCode == 6) {
                AlertDialogBuilder.showDialog(
                    this@PrintSettingActivity,
                    "", messageStr, false
                ) { dialog: DialogInterface?, which: Int ->
                    NPFileUtil.deleteTemporaryFile(this@PrintSettingActivity)
                    NPFileUtil.deleteUploadFile(splitList)
                    imagePicker.clearSelectImages()
                    gotoMainActivity()
                }
            } else {
                val errorType: Int
                if (errorCode == 2) {
                    errorType = UPLOAD_TIMEOUT
                } else {
                    errorType = UPLOAD_FAILED
                }
                onFinishForUploadFile(errorType, messageStr)
            }
        }

        override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
            isUploading = false
            // A true ViewModel flag means the activity was recreated during the upload. In that
            // case the observer registered in onSaveInstanceState or onRestoreInstanceState shows
            // the finish dialog once setUploading(false) below fires. The bubble preference is
            // saved after the first success, so initDisplayBubble stops showing the bubble.
            if (mViewModel.isUploading.getValue() != true) {
                dismissLoadingDialog()
                showUploadFinishDialog()
            }
            mViewModel.setUploading(false)
            if (printsettingmanager?.isPictureRes()!! && !mPreferenceManager.isDisplayBubble()) {
                mPreferenceManager.saveDisplayBubble(true)
            }
        }
    }

    /**
     * Click target of the span built in setLSizeView, setLSizeSinglePhotoView and setNoLSizeView.
     * It opens the print manual in WebViewActivity without cache.
     */
    inner class HereOnSpanClickListener : OnSpanClickListener {
        override fun onSpanClick() {
            if (Utils.isFastClick()) {
                return
            }
            val intent = Intent(
                this@PrintSettingActivity,
                WebViewActivity::class.java
            )
            intent.putExtra("url", "https://docs.example/support/mobile/print_manual.html")
            intent.putExtra("noCache", true)
            startActivity(intent)
        }
    }
}
