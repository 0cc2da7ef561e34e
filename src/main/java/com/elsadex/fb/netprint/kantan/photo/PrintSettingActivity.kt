package com.elsadex.fb.netprint.kantan.photo

import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.databinding.PageSpecificationDialogBinding
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.util.AnimationUtil
import com.elsadex.fb.netprint.kantan.util.ClickSpanOpen
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.viewmodel.InputPasswordDialogViewModel
import com.elsadex.fb.netprint.kantan.viewmodel.PrintSettingViewModel
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import io.reactivex.observers.DisposableObserver
import java.util.ArrayList
import retrofit2.Response

class PrintSettingActivity : SelectFileBaseActivity(), BannerHandleListener, View.OnClickListener,
    SwitchButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener, CompoundButton.OnCheckedChangeListener {

    companion object {
        const val CHANNEL_ID = "NPSLite_Upload"
        /**
         * These request and status codes are distinct ints, so checks against them cannot collide.
         */
        const val RESULT_CROP_IMAGE_VIEW = 5
        /**
         * These strings are keys for saved or passed state. Changing one breaks reading values
         * stored under the old key.
         */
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
        const val UPLOAD_FAILED = 1
        const val UPLOAD_TIMEOUT = 2
    }

    private var toFinishPrintDialog: AlertDialog? = null
    private var toLoadingPrintDialog: AlertDialog? = null
    private lateinit var printSettingBinding: ActivityPrintSettingBinding
    private var dialog: AlertDialog? = null
    private var upDataDialog: AlertDialog? = null
    private var pageSpecificationDialogBinding: PageSpecificationDialogBinding? = null
    private var pageSpecificationDialog: AlertDialog? = null
    private var disposableobserver: DisposableObserver<Response<String>>? = null
    private var printsettingmanager: PrintSettingManager? = null
    private var mainContainerHeight: Int = 0
    private var isNeedDismissFinishPrintDialog: Boolean = false
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private var existsPhotoLSetting = 0
    private var mClickSpanOpen: ClickSpanOpen? = null
    private var marginMode = 0
    private var printPageFlags: BooleanArray? = null
    private var colorMode = 1
    private var password = ""
    private var splitList = ArrayList<ArrayList<UploadItem>>()
    private var firstTimeLSizetoPlain = true
    /**
     * This default equals ALL_PAGE, so keep the two in sync.
     */
    private var printPageType = "ALL_PAGE"

    private var isShowRemovePasswordDialog = false

    private var isUploading = false

    private val mViewModel: PrintSettingViewModel by viewModels()
    private val mInputPasswordDialogViewModel: InputPasswordDialogViewModel by viewModels()

    override fun getContentViewBinding(): ActivityPrintSettingBinding {
        // initView reads printSettingBinding, so this assignment must happen before initView runs.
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
        this.handleOnBackPressed()
        this.initInputState()
        this.initDisplayBubble()
        this.initData()

        if (null != savedInstanceState) {

            // Reset the L/2L crop state of restored images
            getImagePicker().getMSelectedImages().forEach {
                // This runs only when the activity is recreated from saved state. Scale 1 with
                // offsets at -Float.MAX_VALUE is the reset state, and all four fields are set
                // together.
                it.cropScaleLAnd2LSize = 0.0f
                it.scaleLAnd2LSize = 1f
                it.topOffsetLAnd2LSize = -Float.MAX_VALUE
                it.leftOffsetLAnd2LSize = -Float.MAX_VALUE
            }

        }

        // The prompt flag lives in the view model, so it survives recreation. Clearing it before
        // showing means the prompt appears at most once, and never while new images are still
        // pending.
        if (mViewModel.isShowPrompt && getImagePicker().getMNewSelectedImages().isEmpty()) {
            mViewModel.isShowPrompt = false
            // When the caller flags that some files failed, the error notice comes first and the
            // prompt opens only from its button. Without the extra, the default of false shows the
            // prompt directly.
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
            // This is reached whenever the prompt is not shown, including after recreation.
            isNeedDismissFinishPrintDialog = true
        }
        // The listener removes itself after the first layout pass, so mainContainerHeight keeps
        // the first measured height and later layouts do not change it.
        baseBinding.mainContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mainContainerHeight = baseBinding.mainContainer.height
                baseBinding.mainContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        baseBinding.npsToolbar.setLeftListener(object : NPSToolBar.OnLeftViewClickListener {
            override fun onLeftClick() {
                this@PrintSettingActivity.onLeftViewClick()
            }
        })
        baseBinding.npsToolbar.setRightListener(object : NPSToolBar.OnRightViewClickListener {
            override fun onRightClick() {
                this@PrintSettingActivity.onRightViewClick()
            }
        })
    }

    /**
     * The launcher is created as a property during construction, because registerForActivityResult
     * must be called before the activity is started.
     */
    private val cropImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            printSettingBinding.settingBanner.refreshData()
        } else if (result.resultCode == RESULT_CANCELED) {
            // A cancelled crop closes this screen only when no images remain selected. With at
            // least one image, the screen stays as it was.
            if (getImagePicker().getMSelectedImages().size == 0) {
                finish()
                return@registerForActivityResult
            }
        }
    }

    private val mOnClickListener: View.OnClickListener = View.OnClickListener { view ->
        when (view) {
            printSettingBinding.secretNumberInput -> {
                // A tap with text present moves the cursor to the end. With empty text, nothing
                // changes.
                if (printSettingBinding.secretNumberInput.text!!.isNotEmpty()) {
                    printSettingBinding.secretNumberInput.setSelection(
                        printSettingBinding.secretNumberInput.text.length
                    )
                }
            }
            printSettingBinding.tvPrintLHint -> {
                if (printSettingBinding.tvPrintLHint.visibility == View.VISIBLE) {
                    // The hide animation is started before the view is set to GONE.
                    printSettingBinding.tvPrintLHint.startAnimation(AnimationUtil.moveToViewHide())
                    printSettingBinding.tvPrintLHint.visibility = View.GONE
                    // This relies on mRunnable being set whenever mHandler is set. Otherwise the
                    // !! throws.
                    if (mHandler != null) {
                        mHandler!!.removeCallbacks(mRunnable!!)
                    }
                }
            }
        }
    }

    private var isScrollable = true
    private val mOnTouchListener = View.OnTouchListener { view, event ->
        when (view) {
            printSettingBinding.secretNumberInput -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> showEditText(view)
                }
                // Returning false lets the input keep its normal focus and cursor handling after
                // showEditText.
                return@OnTouchListener false
            }
            printSettingBinding.svPrintSetting -> {
                if (isScrollable) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Only ACTION_DOWN triggers performClick. Returning false still lets
                            // the scroll view handle the gesture.
                            view.performClick()
                            return@OnTouchListener false
                        }
                    }
                } else {
                    // While scrolling is disabled, every touch on the scroll view is consumed
                    // here, so it cannot scroll.
                    return@OnTouchListener true
                }
            }
        }
        // Touches on other views, and scroll-view events other than ACTION_DOWN, are not consumed.
        false
    }
}
