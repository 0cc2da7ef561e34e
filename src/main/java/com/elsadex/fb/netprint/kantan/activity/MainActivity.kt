/*
 * Runs the home screen: it lists registered print files from the local database in pages of ten,
 * polls the server for rows still processing, and chains the startup popups. At first start,
 * initView runs checkStartupMainType and onBusinessWorkflow, which steps from the terms screen or
 * a shared file through the urgent notice, the bulletin and the update check to QRCODE, which
 * allows the guide bubbles. orderDatas holds the rows on screen, and displayPageForData replaces
 * it unless the adapter is in delete or QR-merge mode, because selections there are kept as
 * indexes into it. Server handlers write status back into rows and the database, then redisplay
 * through onFinishForUploadFile. Every popup is stored in the one dialog field, and a new popup
 * overwrites the old one.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.MainBaseActivity
import com.elsadex.fb.netprint.kantan.adapter.PrintAlbumWayAdapter
import com.elsadex.fb.netprint.kantan.adapter.PrintListAdapter
import com.elsadex.fb.netprint.kantan.common.NPConstants
import com.elsadex.fb.netprint.kantan.databinding.ActivityMainBinding
import com.elsadex.fb.netprint.kantan.databinding.HowToPrintDialogBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintListFooterBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintListHeaderBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintSelectAlbumLayoutBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintSelectLayoutBinding
import com.elsadex.fb.netprint.kantan.databinding.UpdateVersionNotificationBinding
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.entity.QRCodeListDataEntity
import com.elsadex.fb.netprint.kantan.http.DataService
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.NetworkConfig
import com.elsadex.fb.netprint.kantan.http.WebApi
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetBulletinResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetFileDetailResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetInformationResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetUrgentNoticeResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.MessageInfo
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.listener.OnBulletinCallBack
import com.elsadex.fb.netprint.kantan.listener.OnDownLoadFileSuccessListener
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.listener.OnPrintListClickListener
import com.elsadex.fb.netprint.kantan.listener.OnPrintListSelectListener
import com.elsadex.fb.netprint.kantan.listener.OnSpanClickListener
import com.elsadex.fb.netprint.kantan.listener.OnTermsAndCallBack
import com.elsadex.fb.netprint.kantan.listener.OnUrgentNoticeCallBack
import com.elsadex.fb.netprint.kantan.listener.SourceType
import com.elsadex.fb.netprint.kantan.photo.AlbumItem
import com.elsadex.fb.netprint.kantan.photo.PrintSettingActivity
import com.elsadex.fb.netprint.kantan.util.ActContainer
import com.elsadex.fb.netprint.kantan.util.ClickSpanOpen
import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.DisplayUtils
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.viewmodel.MainViewModel
import com.elsadex.fb.netprint.kantan.weight.guideview.GuideBuilder
import com.elsadex.fb.netprint.kantan.weight.guideview.SimpleComponent
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Implements the adapter, drawer, dialog-cancel, terms, bulletin and urgent-notice callbacks
 * itself, so every screen event comes back into this one activity and its shared fields.
 */
class MainActivity : MainBaseActivity(), View.OnClickListener, OnPrintListClickListener, OnPrintListSelectListener,
    OnDownLoadFileSuccessListener, OnTermsAndCallBack, OnPrintAlbumWayListClickListener, DrawerLayout.DrawerListener, DialogInterface.OnCancelListener,
    OnBulletinCallBack, OnUrgentNoticeCallBack {

    companion object {
        /**
         * onMergeQRCodeClickListener refuses to add an eleventh file to the merged QR code and
         * shows an error instead.
         */
        private const val QRCODE_MAX_COUNT = 10
        private const val QRCODE_ZERO_COUNT = 0
        /**
         * The time part is the literal 0000, so every moment of one day formats to the same
         * string. Compared with a stored value, this makes updateBulletin and checkTermsOfUse act
         * at most once per calendar day.
         */
        private const val DATE_AND_TIME_FORMAT = "yyyyMMdd0000"
        /**
         * Used as an endIndex, not a page number: a reset loads the first ten rows.
         */
        private const val FIRST_PAGE = 10
        /**
         * Each load-more asks for ten more rows than are shown. For example, 10 rows shown gives
         * endIndex 20, then 30.
         */
        private const val PAGE_COUNT = 10
        /**
         * Given in dp and turned into pixels by DisplayUtils.dp2px. It is used for the banner
         * height, the bottom margins moved clear of it, and the list padding.
         */
        private const val URGENT_NOTICE_BANNER_HEIGHT = 120F

        /**
         * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState; both
         * sides must use the same names.
         */
        private const val IS_DELETE_MODE = "isDeleteMode"
        private const val SELECTED_DELETE_FILE = "selectedDeleteFile"
        private const val IS_QRCODE_MODE = "isQrcodeMode"
        private const val SELECTED_MERGE_FILE = "selectedMergeFile"
        private const val IS_SHOW_URGENT_NOTICE_BANNER = "isShowUrgentNoticeBanner"
        private const val DISPLAY_FILE_COUNT = "displayFileCount"
        /**
         * Seconds between the automatic status polls started in autoUpdateData.
         */
        private const val AUTO_UPDATE_TIME = 10L
    }

    /**
     * Steps of the startup chain that onBusinessWorkflow dispatches. Each step ends by starting
     * the next one, either directly or from a callback.
     */
    enum class BusinessWorkflow {
        TERMSANDCONDITIONS,
        SHAREFILE,
        QRCODE,
        UPDATEVERSION,
        URGENTNOTICE,
    }

    private lateinit var mainBinding: ActivityMainBinding

    /**
     * Set only by displayPageForData, after its mode checks. Refresh, load-more and delete all
     * read it, so it must be assigned before any of them runs.
     */
    private lateinit var orderDatas: List<RegistrationStatusResult>

    private val dbUtil: NpDbUtil = NpDbUtil()

    /**
     * Rows with resultCode 1 that are waiting for a status poll. refreshProcessingData rebuilds
     * it, and onItemClick adds a tapped row only if its _id is not already present.
     */
    private val needRefreshDatas = ArrayList<RegistrationStatusResult>()

    private val mViewModel by viewModels<MainViewModel>()

    /**
     * Shared by the item-select, album, print-method and update popups. Opening a new popup
     * replaces the reference, and initAllUiStatus dismisses whatever it still holds.
     */
    private var dialog: AlertDialog? = null

    /**
     * Kept so that a failing status poll does not stack a second error popup on top of one still
     * showing.
     */
    var errorDialog: AlertDialog? = null

    private var isShowGuide: Boolean = false

    /**
     * Once set, the QR bubble guide is never shown again by this activity instance.
     */
    private var isShowGuideViewQRCode: Boolean = false

    /**
     * Cleared after a rotation restore, which reloads the list itself. onResume then skips its own
     * reload once and sets the flag back at its end.
     */
    private var isRequestFileList: Boolean = true

    private lateinit var mAdapter: PrintListAdapter

    private var mClickSpanOpen: ClickSpanOpen? = null

    /**
     * Subscription of the polling timer; autoUpdateData replaces it and onStop disposes it.
     */
    private var mDisposable: Disposable? = null

    /**
     * The merge and show-QR target views that the adapter reports. They are kept so the guide can
     * be replayed after the drawer or a dialog closes, and each is nulled once its bubble has been
     * dismissed.
     */
    private var mergeQRCodeView: View? = null

    private var showQRCodeView: View? = null

    /**
     * Set in initView, so the guide cannot appear until the startup chain reaches QRCODE, the
     * drawer closes, a dialog is cancelled or handleAfterParse runs.
     */
    private var isDisableQRCode: Boolean = false

    /**
     * The last view clicked. The delete and cancel listeners use it to let the user switch between
     * those two buttons without the fast-click rejection.
     */
    private var lastView: View? = null

    /**
     * Epoch milliseconds of a row's upload time, parsed in the status handler and compared against
     * the current clock for the five-minute timeout.
     */
    var time: Long = 0L

    /**
     * Pattern that the status handler uses to parse RegistrationStatusResult.uploadTime.
     */
    val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")

    /**
     * If the previous click was on Cancel, this only records the click time through
     * Utils.setLastClickTime. Any other previous click must first pass the fast-click check.
     */
    private val mOnClickListenerDelete = View.OnClickListener { view ->
        if (mainBinding.tVCancelDelete === lastView) {
            Utils.setLastClickTime()
        } else {
            if (Utils.isFastClick()) return@OnClickListener
        }

        // Delete mode is switched on first. displayPageForData then returns early after setting
        // the header buttons, so orderDatas keeps the rows the user is selecting from.
        setDeleteMode(true)
        displayPageForData(orderDatas.size, true)
        lastView = mainBinding.selectDelete
    }

    /**
     * Mirror of the delete listener: a click right after Delete is let through, and any other
     * click is checked against the fast-click gate.
     */
    private val mOnClickListenerCancel = View.OnClickListener { view ->
        if (mainBinding.selectDelete === lastView) {
            Utils.setLastClickTime()
        } else {
            if (Utils.isFastClick()) return@OnClickListener
        }

        // Cancel serves both modes. In QR-merge mode it clears every merge selection and restores
        // the home layout; in delete mode it leaves delete mode and redraws the same number of
        // rows.
        if (mAdapter.isQRCodeMode) {
            clearQRCodeSelectDataToHome()
        }
        if (mAdapter.isDeleteMode) {
            setDeleteMode(false)
            displayPageForData(orderDatas.size, true)
        }
        lastView = mainBinding.tVCancelDelete
    }

    override fun getContentViewBinding(): ActivityMainBinding {
        // initView and every other method read mainBinding, so it must be assigned here, before
        // the base class uses the binding.
        mainBinding = ActivityMainBinding.inflate(layoutInflater)
        return mainBinding
    }

    override fun initView() {
        // Pads the bottom views for the navigation bar so they are not drawn under it.
        Utils.setNavigationBarPadding(mainBinding.rlEmptyHint)
        Utils.setNavigationBarPadding(mainBinding.rlMainViewBtn)
        Utils.setNavigationBarPadding(mainBinding.swipeTarget)
        Utils.setNavigationBarPadding(mainBinding.llShowQRcodeNum)

        baseBinding.npsToolbar.visibility = View.GONE

        handleOnBackPressed()

        // Pull-to-refresh drops back to the first ten rows and at the same time polls every row
        // that is still processing.
        mainBinding.swipeToLoadLayout.setOnRefreshListener {
            displayPageForData(FIRST_PAGE, true)
            refreshProcessingData()
        }

        // Load-more asks for the current row count plus PAGE_COUNT.
        mainBinding.swipeToLoadLayout.setOnLoadMoreListener {
            displayPageForData(orderDatas.size + PAGE_COUNT, false)
        }

        mainBinding.addPhotoButton.setOnClickListener(this)
        mainBinding.deleteSelected.setOnClickListener(this)
        // The adapter receives this activity three times, as its context, its click listener and
        // its select listener.
        mAdapter = PrintListAdapter(this, this, this)
        mainBinding.swipeTarget.layoutManager = LinearLayoutManager(this)
        mainBinding.swipeTarget.adapter = mAdapter

        mainBinding.openDrawer.setOnClickListener(this)
        mainBinding.selectDelete.setOnClickListener(mOnClickListenerDelete)
        mainBinding.slideMenu.navNotice.setOnClickListener(this)
        mainBinding.slideMenu.rlFAQ.setOnClickListener(this)
        mainBinding.slideMenu.navTermsAndConditions.setOnClickListener(this)
        mainBinding.slideMenu.tvMenuPrivacyPolicy.setOnClickListener(this)
        mainBinding.tVCancelDelete.setOnClickListener(mOnClickListenerCancel)
        mainBinding.slideMenu.tvRecdInfo.setOnClickListener(this)
        mainBinding.slideMenu.rlNavHowToUse.setOnClickListener(this)
        mainBinding.slideMenu.rlFee.setOnClickListener(this)
        mainBinding.slideMenu.tvRelatedServices.setOnClickListener(this)
        mainBinding.slideMenu.tvStoreSearch.setOnClickListener(this)
        mainBinding.slideMenu.tvSpecificaLimita.setOnClickListener(this)
        mainBinding.slideMenu.tvSetting.setOnClickListener(this)
        mainBinding.tvShowQRcodeNum.setOnClickListener(this)
        mainBinding.drawerLayout.addDrawerListener(this)

        // The badge is refreshed from the stored count only after the server check completes, so
        // it shows the updated number.
        checkInformationFromServer(
            onComplete = {
                refreshInformationNum(mPreferenceManager.getInformationNum())
            }
        )
        checkTermsOfUse()

        // Blocks the QR guide bubbles until the startup chain reaches its QRCODE step.
        isDisableQRCode = true

        // The flag lives in the ViewModel, so it survives rotation: the startup chain runs once
        // per ViewModel, not once per activity instance.
        if (mViewModel.isFirstStartupMainActivity) {
            mViewModel.isFirstStartupMainActivity = false
            onBusinessWorkflow(checkStartupMainType())
        }
    }

    override fun onResume() {
        super.onResume()

        // Dismisses any popup left open from before the pause.
        initAllUiStatus()

        if (isRequestFileList) {
            displayPageForData(FIRST_PAGE, true)
        }

        // Restarts polling on every resume. onStop stops it again.
        autoUpdateData()

        // Undoes the onPause lock that makes the add button unclickable.
        mainBinding.addPhotoButton.setClickable(true)

        refreshInformationNum(mPreferenceManager.getInformationNum())

        isRequestFileList = true
    }

    override fun onRestart() {
        super.onRestart()

        // Re-reads notices only when NPSLiteApp.isRunInBackground reports true and the user is not
        // returning from an external file or photo picker.
        if (NPSLiteApp.isRunInBackground() && !isRunningSelectExternalStorageFile) {
            checkInformationFromServer(
                onComplete = {
                    refreshInformationNum(mPreferenceManager.getInformationNum())
                }
            )
        }

        // The urgent-notice check is repeated on every restart except a return from an external
        // picker. Afterwards the bulletin check runs with isComplete true and no follow-up
        // callback.
        if (!isRunningSelectExternalStorageFile) {
            urgentNotice { updateBulletin(true) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops polling while hidden. Both flags read by the back-press callback are also cleared,
        // so back works again after returning from a detail or settings screen.
        mDisposable?.dispose()
        isTransfering = false
        isLoadingEndNeedTransfer = false
    }

    override fun onPause() {
        super.onPause()

        // Clearing the flag lets displayPageForData and onFinishForUploadFile dismiss the spinner
        // again. The add button is also locked so it cannot be tapped while the screen is leaving.
        isRunShareFile = false

        mainBinding.addPhotoButton.isClickable = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(IS_DELETE_MODE, mAdapter.isDeleteMode)
        outState.putIntegerArrayList(SELECTED_DELETE_FILE, mAdapter.mSelectList)
        outState.putBoolean(IS_QRCODE_MODE, mAdapter.isQRCodeMode)
        outState.putSerializable(SELECTED_MERGE_FILE, mAdapter.mergeFileList)
        outState.putBoolean(IS_SHOW_URGENT_NOTICE_BANNER, mainBinding.llUrgentNotice.visibility == View.VISIBLE)
        // The number of rows displayed is saved so the restore can reload the same page depth. For
        // example, after two load-mores 30 rows come back.
        outState.putInt(DISPLAY_FILE_COUNT, mAdapter.mDatas.size)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // After a rotation, onResume must not reload the list and throw away the rows restored
        // below.
        if (NPSLiteApp.getRotatedActivityClass() == javaClass.name) {
            isRequestFileList = false
        }

        // Rows are reloaded before any mode is switched on. Otherwise displayPageForData would
        // return early for delete or QR mode and leave orderDatas empty.
        displayPageForData(savedInstanceState.getInt(DISPLAY_FILE_COUNT), true)

        val isDeleteMode = savedInstanceState.getBoolean(IS_DELETE_MODE, false)
        val isQrcodeMode = savedInstanceState.getBoolean(IS_QRCODE_MODE, false)
        if (isDeleteMode) {
            // Saved selections are positions in mAdapter.mDatas. Each one is added back and its
            // row is marked selected, so the positions only match if the reload above produced the
            // same rows.
            val selectedDeleteFiles = savedInstanceState.getIntegerArrayList(SELECTED_DELETE_FILE)
            setDeleteMode(true)
            selectedDeleteFiles?.forEach {
                mAdapter.mSelectList.add(it)
                mAdapter.mDatas[it].isSelected = true
                if (mAdapter.mSelectList.size > 0) {
                    mainBinding.deleteSelected.isEnabled = true
                    mainBinding.deleteSelected.setBackgroundResource(R.drawable.button_shape)
                }
            }
            // setDeleteMode does not swap the header buttons itself, so they are set here for
            // delete mode.
            mainBinding.selectDelete.visibility = View.GONE
            mainBinding.tVCancelDelete.visibility = View.VISIBLE
        } else if (isQrcodeMode) {
            // API 33 and later use the typed getSerializable; older versions use the deprecated
            // untyped call. Both keep only RegistrationStatusResult items, and the older branch
            // falls back to an empty list.
            val selectedMergeFiles = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getSerializable(SELECTED_MERGE_FILE, ArrayList::class.java)!!.filterIsInstance<RegistrationStatusResult>().let {
                    ArrayList(it)
                }
            } else {
                @Suppress("DEPRECATION")
                (savedInstanceState.getSerializable(SELECTED_MERGE_FILE) as? ArrayList<*>)?.filterIsInstance<RegistrationStatusResult>()?.let {
                    ArrayList(it)
                } ?: ArrayList()
            }

            mAdapter.mergeFileList = selectedMergeFiles
            // Applies merge-mode layout only if the restored list is non-empty. An empty list
            // restores the normal home layout.
            initViewQRCodeMode()
        }

        // The banner comes back through the same deferred layout path as a live notice.
        showUrgentNoticeBanner(savedInstanceState.getBoolean(IS_SHOW_URGENT_NOTICE_BANNER))
    }

    private fun onBusinessWorkflow(type: BusinessWorkflow) {
        when (type) {
            BusinessWorkflow.TERMSANDCONDITIONS -> {
                // The ViewModel flag stops the terms screen from opening twice. closeDialog clears
                // it.
                if (!mViewModel.isShowingTermsAndConditions) {
                    mViewModel.isShowingTermsAndConditions = true
                    TermsAndConditionsActivity.show(
                        activity = this,
                        onTermsAndCallBack = this,
                        userAction = true,
                    )
                }
            }

            BusinessWorkflow.SHAREFILE -> {
                // The shared file is imported only after the urgent-notice check lets the chain
                // continue. initAllUiStatus then closes any popup that is still open.
                urgentNotice {
                    checkShareFile()
                    initAllUiStatus()
                }
            }

            BusinessWorkflow.QRCODE -> {
                // Re-enables the guide, then replays it if the adapter has already reported both
                // target views.
                isDisableQRCode = false
                if (showQRCodeView != null && mergeQRCodeView != null) {
                    onShowGuideListener(isShowGuide, showQRCodeView!!, mergeQRCodeView!!)
                }
            }

            BusinessWorkflow.UPDATEVERSION -> {
                // Starts the asynchronous update check. NPConstants.getResourcesAPP is copied into
                // the photo setting and temporary files are deleted right away, without waiting
                // for the check to finish.
                getUpdateVersion()
                NPConstants.setResourcesPhoto(NPConstants.getResourcesAPP())
                NPFileUtil.deleteTemporaryFile(this)
            }

            BusinessWorkflow.URGENTNOTICE -> urgentNotice { handleBulletin() }
        }
    }

    /**
     * Priority order: unaccepted terms first, then a pending shared file, then the normal
     * urgent-notice path. Only the last path clears the stored upload file.
     */
    private fun checkStartupMainType(): BusinessWorkflow {
        if (mPreferenceManager.isShowTermsAndConditions()) {
            return BusinessWorkflow.TERMSANDCONDITIONS
        } else {
            if (imagePicker.uriShare != null) {
                isRunShareFile = true
                return BusinessWorkflow.SHAREFILE
            } else {
                dbUtil.clearUploadFile()
                isRunShareFile = false
                return BusinessWorkflow.URGENTNOTICE
            }
        }
    }

    private fun initAllUiStatus() {
        if (dialog != null && dialog!!.isShowing && !isFinishing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Stops before the import when the registration limit is already reached.
     */
    private fun checkShareFile() {
        if (checkDataNumOver()) return

        getUriResourse()
    }

    private fun getUriResourse() {
        ImagePicker.SELECT_FILE_FROM = ImagePicker.FileFrom.GALLERY
        val localUriList = ArrayList<Uri>()
        // Callers check imagePicker.uriShare for non-null before reaching here, and the non-null
        // assertion relies on that.
        localUriList.add(imagePicker.uriShare!!)

        showProgressBar()
        // Blocks the back button while this import spinner is showing.
        isLoadingEndNeedTransfer = true

        // If the picker already holds selected images, the new selections are cleared and the
        // shared file is added as NEW_DATA. Otherwise temporary files are deleted and it is added
        // as LAST_DATA.
        if (imagePicker.mSelectedImages.size > 0) {
            imagePicker.clearNewSelectImages()
            addFileFromUri(localUriList, SourceType.NEW_DATA, false)
        } else {
            NPFileUtil.deleteTemporaryFile(this@MainActivity)
            addFileFromUri(localUriList, SourceType.LAST_DATA, false)
        }
        NPConstants.setResourcesPhoto("1")
        // Clearing the shared URI stops a later startup or terms callback from importing the same
        // file again.
        imagePicker.uriShare = null
    }

    /**
     * Counts every row in the database, not just the rows shown. At or above
     * ImagePicker.REGISTER_FILES_MAX it shows the limit dialog, logs an analytics event and
     * returns true so the caller stops.
     */
    private fun checkDataNumOver(): Boolean {
        var localListData = dbUtil.getListData()
        if (localListData.size >= ImagePicker.REGISTER_FILES_MAX) {
            val errorMsg = getString(R.string.image_count_over_limit)
            AlertDialogBuilder.showDialog(this, "", errorMsg, false, null)
            firebaseAnalytics(
                "21\u4ef6\u4ee5\u4e0a\u306e\u30d5\u30a1\u30a4\u30eb\u767b\u9332",
                "\u4e0a\u9650\u5230\u9054\u56de\u6570"
            )
            return true
        }
        return false
    }

    private fun setDeleteMode(isDeleteMode: Boolean) {
        mAdapter.setIsDeleteMode(isDeleteMode)

        if (mAdapter.isDeleteMode) {
            mainBinding.deleteSelected.visibility = View.VISIBLE
            mainBinding.addPhotoButton.visibility = View.GONE

            // Pull and load-more are turned off in delete mode. A reload would replace orderDatas
            // while mSelectList still holds indexes into it.
            mainBinding.swipeToLoadLayout.isRefreshEnabled = false
            mainBinding.swipeToLoadLayout.isLoadMoreEnabled = false
            mAdapter.removeFooterView()
        } else {
            mainBinding.deleteSelected.visibility = View.GONE
            mainBinding.addPhotoButton.visibility = View.VISIBLE
            mainBinding.swipeToLoadLayout.isRefreshEnabled = true
            // Load-more is re-enabled only when dbUtil.isNextPage reports more rows after the
            // current count, and the footer is added only in that case.
            mainBinding.swipeToLoadLayout.isLoadMoreEnabled = dbUtil.isNextPage(orderDatas.size)
            if (mainBinding.swipeToLoadLayout.isLoadMoreEnabled) {
                setListFooter()
            }
        }

        // The confirm button always starts disabled here. Its background still follows the
        // selection count, so a restore that re-adds selections can enable it again.
        mainBinding.deleteSelected.isEnabled = false
        // setDeleteButtonEnable controls selectDelete, not the deleteSelected confirm button.
        setDeleteButtonEnable(false)
        if (mAdapter.mSelectList.size > 0) {
            mainBinding.deleteSelected.setBackgroundResource(R.drawable.button_shape)
        } else {
            mainBinding.deleteSelected.setBackgroundResource(R.drawable.nodelete_btn_shape)
        }
    }

    /**
     * Header buttons follow the whole database: with no rows at all, both Delete and Cancel are
     * hidden. Otherwise one of them shows, depending on the mode.
     */
    private fun displayPageForData(endIndex: Int, isGoBackListTop: Boolean) {
        if (dbUtil.getListData().isNotEmpty()) {
            if (mAdapter.isDeleteMode || mAdapter.isQRCodeMode) {
                mainBinding.selectDelete.visibility = View.GONE
                mainBinding.tVCancelDelete.visibility = View.VISIBLE
            } else {
                mainBinding.selectDelete.visibility = View.VISIBLE
                mainBinding.tVCancelDelete.visibility = View.GONE
            }
        } else {
            mainBinding.selectDelete.visibility = View.GONE
            mainBinding.tVCancelDelete.visibility = View.GONE
        }

        // In delete or QR mode the method stops after the header buttons, so the indexes that were
        // selected stay valid.
        if (mAdapter.isDeleteMode) {
            return
        }

        if (mAdapter.isQRCodeMode) {
            return
        }

        // Row data is replaced only in normal mode, using up to endIndex rows from dbUtil.
        orderDatas = dbUtil.getListData(endIndex)
        // With nothing to show, the list is hidden and the Delete header button is disabled.
        if (orderDatas.isEmpty()) {
            mainBinding.swipeToLoadLayout.visibility = View.GONE
            setDeleteButtonEnable(false)
            return
        }
        setDeleteButtonEnable(true)
        setListHeader()
        // Whether more rows exist past endIndex decides both the footer link and pull-up loading.
        val hasNextPage = dbUtil.isNextPage(endIndex)
        if (hasNextPage) {
            setListFooter()
        } else mAdapter.removeFooterView()

        mAdapter.setDatas(
            orderDatas,
            mainBinding.swipeTarget.layoutManager as LinearLayoutManager,
            isGoBackListTop
        )
        mainBinding.swipeToLoadLayout.isLoadingMore = false
        mainBinding.swipeToLoadLayout.isLoadMoreEnabled = hasNextPage
        mainBinding.swipeToLoadLayout.visibility = View.VISIBLE

        // The spinner is kept while an external picker or a shared-file import is still running,
        // because those flows dismiss it themselves.
        if (isShowLoading() && !isRunningSelectExternalStorageFile && !isRunShareFile) {
            dismissProgressBar()
        }
    }

    /**
     * resultCode 1 marks a row the server is still processing.
     */
    private fun refreshProcessingData() {
        needRefreshDatas.clear()
        for (result in orderDatas) {
            if (result.resultCode == 1) // 1: processing
            {
                needRefreshDatas.add(result)
            }
        }
        // With nothing pending, the pull-to-refresh spinner is stopped here, since no handler will
        // do it.
        if (needRefreshDatas.isEmpty()) {
            mainBinding.swipeToLoadLayout.isRefreshing = false
            return
        }

        for (result in needRefreshDatas) {
            // One request is sent per row. Each response triggers its own redisplay through
            // onFinishForUploadFile.
            refreshData(result, true)
        }
    }

    /**
     * isAuto true means polling or pull-to-refresh, and network errors then show no dialog. false
     * means the user tapped the row.
     */
    private fun refreshData(result: RegistrationStatusResult, isAuto: Boolean) {
        val handler = GetRegisterFileStatusHandler(result, isAuto)
        WebApi.getRegisterFileStatus(handler, result.id)
    }

    /**
     * Writes the server verdict into the given row, persists it, and always finishes with
     * onFinishForUploadFile.
     */
    private inner class GetRegisterFileStatusHandler(private val result: RegistrationStatusResult, private val isAuto: Boolean) :
        HttpResponseHandler {
        override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
            if (responseData is RegistrationStatusResult) {
                val data = responseData
                when (data.resultCode) {
                    // Finished: the printable details are copied into the row and stored.
                    0 -> {
                        result.fileSize = data.fileSize
                        result.printID = data.printID
                        result.page = data.page
                        result.endDate = data.endDate
                        result.resultCode = data.resultCode
                        NpDbUtil().updataData(result)
                    }

                    // Still processing. Once more than 5 * 60 * 1000 = 300000 ms have passed since
                    // upload, the row is failed locally with code 999. For example, 6 minutes is
                    // 360000 ms, which exceeds the limit.
                    1 -> {
                        try {
                            val date = simpleDateFormat.parse(result.uploadTime)
                            time = date!!.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        if (System.currentTimeMillis() - time > 5 * 60 * 1000) {
                            result.resultCode = -1
                            result.code = 999
                            result.inquiryURL = "https://www.maker.example/cgi-bin/solution/netprint/how_to_use?PCODE=inquiry"
                            result.endDate = DateManager.getTomorrowDate()
                            result.message = getString(R.string.netWorkTimeOut)
                            NpDbUtil().updataData(result)
                        }
                    }

                    -1 -> {
                        result.resultCode = -1
                        result.code = 503
                        result.inquiryURL = "https://www.maker.example/cgi-bin/solution/netprint/how_to_use?PCODE=inquiry"
                        result.endDate = DateManager.getTomorrowDate()
                        result.message = getString(R.string.register_status_failed_503)
                        NpDbUtil().updataData(result)
                    }

                    else -> {
                        result.resultCode = -1
                        result.code = data.resultCode
                        result.inquiryURL = data.inquiryURL
                        result.endDate = DateManager.getTomorrowDate()
                        NpDbUtil().updataData(result)
                    }
                }
            }
            onFinishForUploadFile()
        }

        override fun onError(errorCode: Int, messageStr: String) {
            // An HTTP 503 marks the row as failed, the same as a -1 result.
            if (errorCode == 503) {
                result.resultCode = -1
                result.code = 503
                result.inquiryURL = "https://www.maker.example/cgi-bin/solution/netprint/how_to_use?PCODE=inquiry"
                result.endDate = DateManager.getTomorrowDate()
                result.message = getString(R.string.register_status_failed_503)
                NpDbUtil().updataData(result)
            } else if (!isFinishing) {
                // If an error popup is already showing, only the list is refreshed, so failures
                // from several rows do not stack popups.
                if (errorDialog != null && errorDialog!!.isShowing) {
                    onFinishForUploadFile()
                    return
                }
                // Only a tap on the row shows the error. Automatic polls fail silently and retry
                // on the next tick.
                if (!isAuto) {
                    errorDialog = AlertDialogBuilder.show(
                        this@MainActivity,
                        messageStr, "", null
                    )
                }
            }
            onFinishForUploadFile()
        }
    }

    /**
     * Ends one status request: it stops the pull spinner and redraws the same number of rows, so
     * paging depth is kept.
     */
    private fun onFinishForUploadFile() {
        mainBinding.swipeToLoadLayout.isRefreshing = false

        if (isShowLoading() && !isRunningSelectExternalStorageFile && !isRunShareFile) {
            dismissProgressBar()
        }
        displayPageForData(orderDatas.size, true)
    }

    private fun setDeleteButtonEnable(isEnable: Boolean) {
        mainBinding.selectDelete.isEnabled = isEnable
    }

    /**
     * The confirm-delete button is enabled and styled only while at least one row is selected.
     */
    override fun onSelectChange(position: Int, checkStatus: Boolean) {
        mAdapter.changeSelectData(position, checkStatus)
        if (mAdapter.mSelectList.size > 0) {
            mainBinding.deleteSelected.isEnabled = true
            mainBinding.deleteSelected.setBackgroundResource(R.drawable.button_shape)
        } else {
            mainBinding.deleteSelected.isEnabled = false
            mainBinding.deleteSelected.setBackgroundResource(R.drawable.nodelete_btn_shape)
        }
    }

    /**
     * A single file goes to the QR screen as a one-item list.
     */
    override fun onShowQRCodeClickListener(fileData: RegistrationStatusResult) {
        var qrcodeFileList = ArrayList<RegistrationStatusResult>()
        qrcodeFileList.add(fileData)
        homeToQRCode(qrcodeFileList)
    }

    override fun onMergeQRCodeClickListener(indexList: Int) {
        // Clears old merge selections only when the adapter is not yet in QR mode, so the first
        // merge tap starts from an empty list.
        clearQRCodeSelectData()
        // When mAdapter.existFileData reports false the row is unselected. Otherwise it is
        // selected, unless ten files are already chosen.
        if (!mAdapter.existFileData(indexList)) {
            mAdapter.changeMergeQRCodeSelectData(indexList, false)
        } else {
            if (mAdapter.mergeFileList.size == QRCODE_MAX_COUNT) {
                val errorMsg = getString(R.string.merge_qrcode_maxcount)
                AlertDialogBuilder.showDialog(this, "", errorMsg, false, null)
                return
            }
            mAdapter.changeMergeQRCodeSelectData(indexList, true)
        }

        initViewQRCodeMode()
    }

    /**
     * The views and flag are always stored so the guide can be replayed later. The first bubble
     * shows only when all of these hold: no return from a picker, at least one finished row, the
     * first-time preference still set, the drawer closed, the guide allowed, and no popup showing.
     */
    override fun onShowGuideListener(isShowGuide: Boolean, tvShowQRCode: View?, tvMergeQRCode: View?) {
        this.mergeQRCodeView = tvMergeQRCode
        this.showQRCodeView = tvShowQRCode
        this.isShowGuide = isShowGuide

        if (!isRunningSelectExternalStorageFile) {
            if (mAdapter.listFinishCount > 0 && mPreferenceManager.getHomeBubbleDisplayedFirstTime()) {
                if (dialog != null) {
                    if (!isShowSideMenu() && isShowGuide && tvShowQRCode != null && tvMergeQRCode != null && !dialog!!.isShowing && !isDisableQRCode) {
                        // The preference is cleared before the bubble shows, so the guide appears
                        // once across launches.
                        mPreferenceManager.saveHomeBubbleDisplayedFirstTime(false)
                        showGuideViewShowQRCode(tvShowQRCode, tvMergeQRCode)
                    }
                } else {
                    if (!isShowSideMenu() && isShowGuide && tvShowQRCode != null && tvMergeQRCode != null && !isDisableQRCode) {
                        mPreferenceManager.saveHomeBubbleDisplayedFirstTime(false)
                        showGuideViewShowQRCode(tvShowQRCode, tvMergeQRCode)
                    }
                }
            }
        }

        // This callback runs after the list redraws, and it is where a return from an external
        // picker is treated as finished.
        isRunningSelectExternalStorageFile = false
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    override fun onDrawerClosed(drawerView: View) {
        // Closing the drawer lifts the guide block and retries the bubble that the open drawer had
        // suppressed.
        isDisableQRCode = false
        if (showQRCodeView != null && mergeQRCodeView != null) {
            onShowGuideListener(isShowGuide, showQRCodeView!!, mergeQRCodeView!!)
        }
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    /**
     * Runs when a popup that registered this listener is cancelled; the guide is then re-enabled
     * and replayed.
     */
    override fun onCancel(dialog: DialogInterface) {
        isDisableQRCode = false
        if (showQRCodeView != null && mergeQRCodeView != null) {
            onShowGuideListener(isShowGuide, showQRCodeView!!, mergeQRCodeView!!)
        }
    }

    private fun showGuideViewShowQRCode(tvShowQRCode: View, tvMergeQRCode: View) {
        if (isShowGuideViewQRCode) {
            return
        }

        isShowGuideViewQRCode = true

        GuideBuilder().apply {
            // The merge bubble is not queued here; it is started from this bubble's onDismiss.
            setTargetView(tvShowQRCode).setAlpha(153).setHighTargetCorner(10).setHighTargetPadding(0).setOverlayTarget(false)
                .setOutsideTouchable(false)
            setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                override fun onDismiss() {
                    showQRCodeView = null
                    tvMergeQRCode.let {
                        // Posting the merge bubble lets this bubble's dismissal finish before the
                        // next one attaches.
                        it.post {
                            showGuideViewMergeQRCode(tvMergeQRCode)
                        }
                    }
                }
            })
            addComponent(SimpleComponent(getString(R.string.show_qrcode_bubble), true))
        }.createGuide().apply {
            setShouldCheckLocInWindow(true)
            show(this@MainActivity)
        }
    }

    private fun showGuideViewMergeQRCode(tvMergeQRCode: View) {
        GuideBuilder().apply {
            setTargetView(tvMergeQRCode).setAlpha(153).setHighTargetCorner(10).setHighTargetPadding(0).setOverlayTarget(false)
                .setOutsideTouchable(false)
            setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                override fun onDismiss() {
                    mergeQRCodeView = null
                }
            })
            addComponent(SimpleComponent(getString(R.string.merge_qrcode_bubble), false))
        }.createGuide().apply {
            setShouldCheckLocInWindow(true)
            show(this@MainActivity)
        }
    }

    /**
     * An empty merge list returns to the home layout with pull-to-refresh and load-more. A
     * non-empty list shows merge mode with a count bar and no paging.
     */
    private fun initViewQRCodeMode() {
        if (mAdapter.mergeFileList.size == 0) {
            mainBinding.llShowQRcodeNum.visibility = View.GONE
            mainBinding.tvHomeTitle.text = getString(R.string.home_title)

            mainBinding.addPhotoButton.visibility = View.VISIBLE
            mainBinding.tVCancelDelete.visibility = View.GONE
            mainBinding.selectDelete.visibility = View.VISIBLE
            mAdapter.enableRefreshQRCodeMergeMode(false)

            updateFileListPadding()

            mainBinding.swipeToLoadLayout.isRefreshEnabled = true
            mainBinding.swipeToLoadLayout.isLoadMoreEnabled = dbUtil.isNextPage(orderDatas.size)
            if (mainBinding.swipeToLoadLayout.isLoadMoreEnabled) {
                setListFooter()
            }
        } else {
            mainBinding.llShowQRcodeNum.visibility = View.VISIBLE
            mainBinding.tvHomeTitle.text = getString(R.string.merge_qrcode_btn)
            mainBinding.addPhotoButton.visibility = View.GONE
            mainBinding.tVCancelDelete.visibility = View.VISIBLE
            mainBinding.selectDelete.visibility = View.GONE
            mAdapter.enableRefreshQRCodeMergeMode(true)

            updateFileListPadding()

            mainBinding.swipeToLoadLayout.isRefreshEnabled = false
            mainBinding.swipeToLoadLayout.isLoadMoreEnabled = false

            // The selected-file count fills the format string; three selected files show as 3.
            mainBinding.tvShowQRcodeNum.text = getString(R.string.merge_qrcode_count).format(mAdapter.mergeFileList.size)
            mAdapter.removeFooterView()
        }
    }

    private fun autoUpdateData() {
        // A resume without a stop (a dialog-style screen on top) must not leave a second timer running.
        mDisposable?.dispose()
        // Polls once right away, then every AUTO_UPDATE_TIME seconds, with results delivered on
        // the main thread.
        refreshProcessingData()
        Observable.interval(AUTO_UPDATE_TIME, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is kept so onStop and the next resume can cancel it.
                    mDisposable = d
                }

                override fun onNext(aLong: Long) {
                    refreshProcessingData()
                }

                // Errors are ignored, which also ends the timer until the next resume.
                override fun onError(e: Throwable) {}

                override fun onComplete() {
                }
            })
    }

    private fun isShowSideMenu(): Boolean = mainBinding.drawerLayout.isDrawerVisible(Gravity.START)

    override fun onClick(v: View) {
        // One fast-click gate covers every view routed here, and lastView records the view that
        // passed it.
        if (Utils.isFastClick())
            return

        lastView = v

        if (v === mainBinding.deleteSelected) {
            deleteSelectedData()
        } else if (v === mainBinding.openDrawer) {
            if (isShowSideMenu()) mainBinding.drawerLayout.closeDrawer(Gravity.START) else mainBinding.drawerLayout.openDrawer(Gravity.START)

            firebaseAnalytics(
                "\u30b5\u30a4\u30c9\u30e1\u30cb\u30e5\u30fc\u8868\u793a",
                "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
            )

        } else if (v === mainBinding.slideMenu.navNotice) {
            val informationActivityIntent: Intent = Intent(this, InformationActivity::class.java)
            startActivity(informationActivityIntent)

            // Opening notices resets the badge to zero and merges the freshly fetched notices into
            // storage.
            refreshInformationNum(0)
            saveNotificationMessage()
        } else if (v === mainBinding.slideMenu.rlFAQ) {
            openWeb("https://faq.print-service.example/?kinds=\u304b\u3093\u305f\u3093netprint&utm_source=app&utm_medium=referral&utm_campaign=app-menu")
        } else if (v === mainBinding.slideMenu.navTermsAndConditions) {
            openWeb("https://www.print-service.example/support/m_kantan/eula.html")
        } else if (v === mainBinding.slideMenu.tvMenuPrivacyPolicy) {
            openWeb("https://www.print-service.example/support/m_kantan/privacypolicy.html")
        } else if (v === mainBinding.slideMenu.rlNavHowToUse) {
            openWeb("https://www.print-service.example/support/m_kantan/ad_manual.html")
        } else if (v === mainBinding.slideMenu.rlFee) {
            openWeb("https://www.print-service.example/support/common/pricelist.html")
        } else if (v === mainBinding.slideMenu.tvRecdInfo) {
            specialOpenWeb("https://www.print-service.example/support/mobile/ad_recommendations.html")
        } else if (v === mainBinding.slideMenu.tvRelatedServices) {
            specialOpenWeb("https://www.print-service.example/support/mobile/ad_sej_services.html")
        } else if (v === mainBinding.slideMenu.tvStoreSearch) {
            openSystemWeb("https://www.store-search.example/shop/")
        } else if (v === mainBinding.slideMenu.tvSpecificaLimita) {
            openWeb("https://www.print-service.example/support/m_kantan/ad_attention.html")
        } else if (v === mainBinding.slideMenu.tvSetting) {
            val settingIntent: Intent = Intent(this, SettingActivity::class.java)
            startActivity(settingIntent)
        } else if (v === mainBinding.addPhotoButton) {
            // Terms come first. Then any previous selection is cleared, and the chooser opens only
            // below the registration limit.
            if (!showTermsAndConditions()) {
                imagePicker.clearSelectImages()
                if (!checkDataNumOver()) {
                    showItemSelectDialog()
                }
            }
        } else if (v == mainBinding.tvShowQRcodeNum) {
            homeToQRCode(mAdapter.mergeFileList)
        }
    }

    /**
     * The first save stores the whole server result. Later saves append the new items to the
     * stored list. The in-memory result is cleared after each save, so no item is stored twice.
     */
    private fun saveNotificationMessage() {
        if (NPSLiteApp.getMInformationResult() != null) {
            var messageStr = mPreferenceManager.getNotificationMessage()
            if (messageStr.isEmpty()) {
                mPreferenceManager.saveNotificationMessage(Gson().toJson(NPSLiteApp.getMInformationResult()))
                NPSLiteApp.setMInformationResult(null)
            } else {
                // The stored JSON is parsed back and the new items are appended. If the stored
                // list is null, nothing is saved and the in-memory result is kept.
                val informationDataEntityResult = Gson().fromJson(messageStr, GetInformationResult::class.java)
                val storedInfo = informationDataEntityResult.infoResult
                if (storedInfo != null) {
                    val cloudMessage = NPSLiteApp.getMInformationResult()
                    if (cloudMessage?.infoResult != null) {
                        storedInfo.addAll(NPSLiteApp.getMInformationResult()?.infoResult!!)
                        mPreferenceManager.saveNotificationMessage(Gson().toJson(GetInformationResult(storedInfo)))
                        NPSLiteApp.setMInformationResult(null)
                    }
                }
            }
        }
    }

    // Stores the count of new notices and shows it on the menu button and the notice row; 0 hides both.
    private fun refreshInformationNum(num: Int) {
        mPreferenceManager.saveInformationNum(num)
        mainBinding.informationNum.text = num.toString()
        mainBinding.slideMenu.noticeNum.text = num.toString()
        mainBinding.informationNum.visibility = if (num > 0) View.VISIBLE else View.GONE
        mainBinding.slideMenu.noticeNum.visibility = mainBinding.informationNum.visibility
    }

    /**
     * Opens the URL outside the app with an ACTION_VIEW intent, instead of the in-app
     * WebViewActivity.
     */
    private fun openSystemWeb(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    /**
     * Returns true while the terms are still unaccepted, even when the terms screen is already
     * open, so the caller blocks adding files.
     */
    private fun showTermsAndConditions(): Boolean {
        if (mPreferenceManager.isShowTermsAndConditions()) {
            if (!mViewModel.isShowingTermsAndConditions) {
                mViewModel.isShowingTermsAndConditions = true
                TermsAndConditionsActivity.show(
                    activity = this,
                    onTermsAndCallBack = this,
                    userAction = false,
                )
            }
            return true
        }
        return false
    }

    override fun onItemClick(result: RegistrationStatusResult) {
        lastView = mainBinding.swipeTarget
        when (result.resultCode) {
            // A finished row loads its detail from the server before the detail screen opens.
            0 -> getFileDetail(result)
            1 -> {
                // A tapped processing row joins the pending list once, matched by _id, and is
                // polled at once with user-visible errors.
                if (needRefreshDatas.none { it._id == result._id }) {
                    needRefreshDatas.add(result)
                }
                showProgressBar()
                // Leaves back-press enabled during this spinner, unlike the spinners started for
                // navigation.
                isLoadingEndNeedTransfer = false
                refreshData(result, false)
            }
            else -> {
                // A row that already holds a message opens the error screen directly. Otherwise
                // the message is fetched first.
                if (result.message != null) {
                    val intent = Intent(this, OrderErrorActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("orderInfo", result)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    getErrorDetail(result)
                }
            }
        }
    }

    private fun getErrorDetail(result: RegistrationStatusResult) {
        showProgressBar()
        // Back-press is blocked until this request finishes and navigation starts.
        isLoadingEndNeedTransfer = true
        WebApi.getErrorDetail(FileErrorHandler(result), result.code.toString())
    }

    private inner class FileErrorHandler(private val result: RegistrationStatusResult) : HttpResponseHandler {
        override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
            if (responseData is MessageInfo) {
                dismissProgressBar()
                // The fetched message is cached in the database, so the next tap on this row skips
                // the request.
                result.message = responseData.message
                dbUtil.updataData(result)
                // Blocks back-press during the screen change; onStop clears it.
                isTransfering = true
                val intent = Intent(this@MainActivity, OrderErrorActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("orderInfo", result)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        override fun onError(errorCode: Int, messageStr: String) {
            dismissProgressBar()
            AlertDialogBuilder.show(
                this@MainActivity,
                messageStr, "", null
            )
        }
    }

    private fun getFileDetail(result: RegistrationStatusResult) {
        showProgressBar()
        isLoadingEndNeedTransfer = true
        val handler = FileDetailHandler(result)
        WebApi.getFileDetail(handler, result.id)
    }

    private inner class FileDetailHandler(private val result: RegistrationStatusResult) : HttpResponseHandler {
        override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
            if (responseData is GetFileDetailResult) {
                dismissProgressBar()
                val data = responseData
                result.setFileName(data.fileName)
                result.setFileSize(data.fileSize)
                result.setPaperSize(data.paperSize)
                result.setColorMode(data.colorMode)
                // The secret-number flag is stored as a string: "true" when set, empty otherwise.
                if (data.setSecretNumber) {
                    result.setBool(data.setSecretNumber.toString())
                } else {
                    result.setBool("")
                }
                result.setPage(data.totalPage)
                result.setMargin(data.margin)
                result.setUploadTime(data.uploadDate)
                result.setEndDate(data.endDate)
                result.setPriceColor(data.priceColor)
                result.setPriceBW(data.priceBW)
                result.setPrintFinishCount(data.printFinishCount)
                // Thumbnail URLs are stored as one string joined with asterisks.
                result.setPathUrls(convertFilePathListToStr(data.thumbnailURLList))
                result.setIsGetFileDetail(true)
                dbUtil.updataData(result)
                isTransfering = true
                val intent = Intent(this@MainActivity, OrderDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("orderInfo", result)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        override fun onError(errorCode: Int, messageStr: String) {
            dismissProgressBar()
            AlertDialogBuilder.show(this@MainActivity, messageStr, "", null)
        }
    }

    /**
     * Joins non-empty paths with "*" and drops the trailing separator. For example, ["a", "", "b"]
     * becomes "a*b*" and then "a*b"; null or all-empty input gives "".
     */
    private fun convertFilePathListToStr(filePaths: List<String>?): String {
        var filePathsStr = ""
        if (null != filePaths) {
            for (item in filePaths) {
                if (item.isNotEmpty()) {
                    filePathsStr += item + "*"
                }
            }
        }
        if (filePathsStr.isNotEmpty() && filePathsStr.endsWith("*")) {
            filePathsStr = filePathsStr.substring(0, filePathsStr.length - 1)
        }
        return filePathsStr
    }

    private fun setListHeader() {
        // The header is built once and kept by the adapter, so later reloads reuse it.
        if (mAdapter.mHeaderView == null) {
            val binding: PrintListHeaderBinding = PrintListHeaderBinding.inflate(this.layoutInflater)
            val text: TextView = binding.printMethod
            val text1 = getString(R.string.validity_print_method1)
            val text2 = getString(R.string.validity_print_method2)
            val content: StringBuffer = StringBuffer().append(text1).append(text2).append(" ")
            val ss: SpannableString = SpannableString(content)
            var onSpanClickListener: OnSpanClickListener? = MyOnSpanClickListener(binding.getRoot())
            val span: ClickSpanOpen? = ClickSpanOpen(
                onSpanClickListener,
                ContextCompat.getColor(this, R.color.color_00838D)
            )
            // Only the second text is clickable. For example, a first text of 5 characters and a
            // second of 4 give a span from 5 to 9.
            ss.setSpan(span, text1.length, text1.length + text2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.text = ss
            // LinkMovementMethod is needed for taps on the span to reach the click listener.
            text.setMovementMethod(LinkMovementMethod.getInstance())
            mAdapter.setHeaderView(binding)
        }
    }

    /**
     * A new footer binding is created on every call. Tapping its text loads the next ten rows with
     * a spinner.
     */
    private fun setListFooter() {
        val binding: PrintListFooterBinding = PrintListFooterBinding.inflate(this.layoutInflater)
        binding.footerTitle.setOnClickListener {
            showProgressBar()
            displayPageForData(orderDatas.size + PAGE_COUNT, false)
        }
        mAdapter.setFooterView(binding)
    }

    private fun showItemSelectDialog() {
        val selectLayoutBinding: PrintSelectLayoutBinding = PrintSelectLayoutBinding.inflate(this.layoutInflater)
        selectLayoutBinding.selectImage.setOnClickListener{
            if (Utils.isFastClick())
                return@setOnClickListener
            // Each choice closes the chooser before starting its own flow. The gallery choice then
            // opens the album picker.
            dialog?.dismiss()
            ImagePicker.SELECT_FILE_FROM = ImagePicker.FileFrom.GALLERY
            showAlbumWayDialog()
            firebaseAnalytics(
                "\u5199\u771f\u3092\u9078\u3076",
                "\u30d7\u30ea\u30f3\u30c8\u5bfe\u8c61\u9078\u629e"
            )
        }
        selectLayoutBinding.selectFile.setOnClickListener{
            if (Utils.isFastClick())
                return@setOnClickListener
            this@MainActivity.dialog?.dismiss()
            ImagePicker.SELECT_FILE_FROM = ImagePicker.FileFrom.STORAGE
            selectFileFromStorage()
            firebaseAnalytics(
                "\u6587\u66f8\u30d5\u30a1\u30a4\u30eb\u3092\u9078\u3076",
                "\u30d7\u30ea\u30f3\u30c8\u5bfe\u8c61\u9078\u629e"
            )
        }
        selectLayoutBinding.selectOther.setOnClickListener{
            if (Utils.isFastClick())
                return@setOnClickListener
            this@MainActivity.dialog?.dismiss()
            val intent = Intent(this@MainActivity, WebViewActivity::class.java)
            intent.putExtra("url", "https://www.print-service.example/support/m_kantan/ad_uti_guide.html")
            intent.putExtra("noCache", true)
            startActivity(intent)
            firebaseAnalytics(
                "\u4ed6\u306e\u30a2\u30d7\u30ea\u304b\u3089\u64cd\u4f5c",
                "\u30d7\u30ea\u30f3\u30c8\u5bfe\u8c61\u9078\u629e"
            )
        }

        // The chooser replaces the shared dialog field. Its cancel listener lets the guide bubbles
        // resume.
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setView(selectLayoutBinding.getRoot())
        dialog = dialogBuilder.create()
        dialog?.setOnCancelListener(this)
        dialog?.show()
    }

    private fun showAlbumWayDialog() {
        // Posting delays building the album list until the chooser popup has finished closing.
        mainBinding.addPhotoButton.post {
            val packageManager: PackageManager = getPackageManager()
            val items = ArrayList<AlbumItem>()
            try {
                // The app's own picker is always listed first. onItemClick later finds it by
                // comparing the label with app_name.
                items.add(
                    AlbumItem(
                        ContextCompat.getDrawable(this, R.mipmap.ic_launcher), getString(R.string.app_name), null, null
                    )
                )
            } catch (e: Exception) {
            }
            val intent = Intent()
            intent.setType("image/*")
            intent.setAction(Intent.ACTION_PICK)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            // Every activity that answers a multi-select image pick is listed with its package and
            // activity name. Entries that fail to load are skipped.
            val applications = queryIntentActivities(intent)
            for (resolve in applications) {
                try {
                    items.add(AlbumItem(resolve.loadIcon(packageManager), resolve.loadLabel(packageManager).toString(), resolve.activityInfo.packageName, resolve.activityInfo.name))
                } catch (e: Exception) {
                }
            }
            val selectAlbumLayoutBinding: PrintSelectAlbumLayoutBinding = PrintSelectAlbumLayoutBinding.inflate(this.layoutInflater)
            val adapter = PrintAlbumWayAdapter(this, this, items)
            selectAlbumLayoutBinding.albumRecyclerview.layoutManager = LinearLayoutManager(this)
            selectAlbumLayoutBinding.albumRecyclerview.adapter = adapter
            selectAlbumLayoutBinding.selectCancel.setOnClickListener {
                // The Cancel button also cancels, which runs onCancel and replays the guide.
                dialog?.dismiss()
                dialog?.cancel()
            }
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setView(selectAlbumLayoutBinding.getRoot())
            dialog = dialogBuilder.create()
            dialog?.setOnCancelListener(this)
            dialog?.show()
        }
    }

    override fun onItemClick(result: AlbumItem) {
        if (Utils.isFastClick())
            return

        // The app's own entry uses the built-in picker.
        if (result.name.equals(getString(R.string.app_name))) {
            selectImageFromGallery()
            dialog?.dismiss()
            dialog?.cancel()
        } else if (result.packageName != null && result.firstAct != null) {
            isRunningSelectExternalStorageFile = true
            val intent: Intent = Intent()
            intent.setAction(Intent.ACTION_PICK)
            intent.setType("image/*")
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.setPackage(result.packageName)
            selectFileLauncher.launch(intent)
        }
    }

    private fun openWeb(url: String) {
        val webIntent = Intent(this, WebViewActivity::class.java)
        webIntent.putExtra("url", url)
        webIntent.putExtra("noCache", true)
        webIntent.putExtra("KEY_SHOW_SINGLE", false)
        startActivity(webIntent)
    }

    /**
     * Differs from openWeb only in the activity it opens and in sending KEY_SHOW_SINGLE as true.
     */
    private fun specialOpenWeb(url: String) {
        val webIntent = Intent(this, SpecialWebViewActivity::class.java)
        webIntent.putExtra("url", url)
        webIntent.putExtra("noCache", true)
        webIntent.putExtra("KEY_SHOW_SINGLE", true)
        startActivity(webIntent)
    }

    private fun deleteSelectedData() {
        // On confirm, rows are deleted by their index in orderDatas. This is valid because delete
        // mode stops reloads. Afterwards the list leaves delete mode and drops back to the first
        // page.
        val mOnClickListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog1: DialogInterface?, which: Int ->
            for (selectedIndex in mAdapter.mSelectList) {
                val selectedRow = orderDatas[selectedIndex]
                dbUtil.deleteData(selectedRow)
            }
            firebaseAnalytics(
                "\u30db\u30fc\u30e0\u753b\u9762\u30d5\u30a1\u30a4\u30eb\u524a\u9664",
                "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
            )
            setDeleteMode(false)
            displayPageForData(FIRST_PAGE, true)
        }
        AlertDialogBuilder.showDialog(this, R.string.cancel_sign, R.string.ok_sign, R.string.delete_print_content, mOnClickListener)
    }

    override fun handleAfterParse(isError: Boolean) {
        // Blocks back-press until onStop, while the print settings screen is opened.
        isTransfering = true
        val intent = Intent(applicationContext, PrintSettingActivity::class.java)
        intent.putExtra("contains_errors_sign", isError)
        // The settings screen starts 500 ms after parsing. The external-picker flag stays set for
        // 1000 ms, until after that start, so onRestart and the guide stay quiet during the
        // change.
        Handler(Looper.getMainLooper()).postDelayed({
            super.handleAfterParse(isError)
            startActivity(intent)
        }, 500)
        Handler(Looper.getMainLooper()).postDelayed({
            isRunningSelectExternalStorageFile = false
        }, 1000)
        isDisableQRCode = false
    }

    private fun showPrintMethodDialog() {
        val howToPrintDialogBinding: HowToPrintDialogBinding = HowToPrintDialogBinding.inflate(this.layoutInflater)
        howToPrintDialogBinding.printMethodTitle.text = getString(R.string.print_operation)
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setView(howToPrintDialogBinding.getRoot())
        // The close button both dismisses and cancels, so the cancel listener replays the guide.
        howToPrintDialogBinding.closeBtn.setOnClickListener {
            dialog?.dismiss()
            dialog?.cancel()
        }
        dialog = dialogBuilder.create()
        dialog?.setOnCancelListener(this)
        dialog?.show()
    }

    private fun handleBulletin() {
        // The bulletin step continues to the update check, either through onComplete or through
        // onBulletinClose.
        updateBulletin(false, { onBusinessWorkflow(BusinessWorkflow.UPDATEVERSION) })
    }

    private fun updateBulletin(isComplete: Boolean, onComplete: (() -> Unit)? = null) {
        val currentUTCDate = SimpleDateFormat(DATE_AND_TIME_FORMAT).format(Date())
        // At most once per day. When DateManager.compareDate rejects today against the stored
        // check time, the chain continues without a request; otherwise today is stored before
        // fetching.
        if (!DateManager.compareDate(currentUTCDate, mPreferenceManager.getBulletinCheckTime())) {
            onComplete?.invoke()
            return
        } else {
            mPreferenceManager.saveBulletinCheckTime(currentUTCDate)
        }

        showProgressBar()
        WebApi.getHtmlBulletin(object : HttpResponseHandler {
            override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
                dismissProgressBar()
                val serverTime = Utils.getTimeZone((responseData as GetBulletinResult).response)
                val localTime = mPreferenceManager.getBulletinDateTime()

                // When the server's bulletin time counts as newer, the bulletin screen opens and
                // the chain continues from onBulletinClose instead of onComplete.
                if (DateManager.isSupportWebsiteUpdate(serverTime, localTime)) {
                    showBulletinDialog(isComplete)
                } else {
                    onComplete?.invoke()
                }

                // Only when no bulletin time is stored yet is the server time saved, and only if
                // it parses in the information format.
                if (localTime.isEmpty() && serverTime.isNotEmpty() && DateManager.getDate(serverTime, DateManager.TIME_ZONE_FORMAT_OF_INFORMATION) != null)
                    mPreferenceManager.saveBulletinDateTime(serverTime)

            }

            // A failed bulletin request never stops startup; the chain moves on.
            override fun onError(errorCode: Int, messageStr: String) {
                dismissProgressBar()
                onComplete?.invoke()
            }
        })
    }

    private fun showBulletinDialog(isComplete: Boolean) {
        BulletinActivity.show(
            activity = this,
            onBulletincallback = this,
            isComplete = isComplete,
        )
    }

    override fun onBulletinClose() {
        onBusinessWorkflow(BusinessWorkflow.UPDATEVERSION)
    }

    /**
     * Reads the server status ("normal", "partialfailed" or "allfailed") with its time, and
     * compares them with the stored pair. The result decides the add button, the banner, the
     * dialog, and whether onComplete lets the caller go on.
     */
    private fun urgentNotice(onComplete: (() -> Unit)? = null) {
        showProgressBar()
        WebApi.getUrgentNotice(object : HttpResponseHandler {
            override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
                dismissProgressBar()
                val data = (responseData as GetUrgentNoticeResult).response
                val currentStatus = Utils.getServiceStatus(data)
                val previousStatus = mPreferenceManager.getUrgentNoticeStatus
                val currentTime = Utils.getTimeZone(data)
                val previousTime = mPreferenceManager.getUrgentNoticeTime
                val currentDate = DateManager.getDate(currentTime, DateManager.TIME_ZONE_FORMAT_OF_INFORMATION)
                val previousDate = DateManager.getDate(previousTime, DateManager.TIME_ZONE_FORMAT_OF_INFORMATION)
                val localTime = Date()
                // While a shared file is pending, the status is always stored and shown as it is
                // now, without comparing with earlier notices.
                if (imagePicker.uriShare != null) {
                    mPreferenceManager.saveUrgentNoticeStatus(currentStatus)
                    mPreferenceManager.saveUrgentNoticeTime(currentTime)

                    // Total failure cancels the share import: onComplete is dropped and adding
                    // files is disabled.
                    if (currentStatus == "allfailed") {
                        isRunShareFile = false
                        setAddPhotoButtonEnabled(false)
                        setUrgentNoticeMessage(getString(R.string.urgent_notice_allfailed_message))
                        showUrgentNoticeBanner(true)
                        showUrgentNoticeDialog()
                        return
                    } else if (currentStatus == "partialfailed") {
                        setAddPhotoButtonEnabled(true)
                        setUrgentNoticeMessage(getString(R.string.urgent_notice_partialfailed_message))
                        showUrgentNoticeBanner(true)
                        showUrgentNoticeDialog(onComplete)
                        return
                    } else {
                        setAddPhotoButtonEnabled(true)
                        showUrgentNoticeBanner(false)
                        onComplete?.invoke()
                    }
                } else {
                    // First check ever: the pair is stored. Either failure shows banner and dialog
                    // and stops the chain; normal continues.
                    if (previousStatus == "" && previousTime == "") {
                        mPreferenceManager.saveUrgentNoticeStatus(currentStatus)
                        mPreferenceManager.saveUrgentNoticeTime(currentTime)
                        if (currentStatus == "allfailed") {
                            setAddPhotoButtonEnabled(false)
                            setUrgentNoticeMessage(getString(R.string.urgent_notice_allfailed_message))
                            showUrgentNoticeBanner(true)
                            showUrgentNoticeDialog()
                            return
                        } else if (currentStatus == "partialfailed") {
                            setUrgentNoticeMessage(getString(R.string.urgent_notice_partialfailed_message))
                            showUrgentNoticeBanner(true)
                            showUrgentNoticeDialog()
                            return
                        } else {
                            onComplete?.invoke()
                        }
                    } else {
                        if (currentStatus == "normal") {
                            setAddPhotoButtonEnabled(true)
                            // Recovery to normal is announced by a dialog only when
                            // Utils.isLessThanOneDay accepts the notice date against the device
                            // clock. In every other case the chain continues right away.
                            if (previousStatus != "normal") {
                                mPreferenceManager.saveUrgentNoticeStatus(currentStatus)
                                mPreferenceManager.saveUrgentNoticeTime(currentTime)
                                showUrgentNoticeBanner(false)
                                if (currentDate != null && Utils.isLessThanOneDay(currentDate, localTime)) {
                                    showUrgentNoticeDialog(onComplete)
                                } else {
                                    onComplete?.invoke()
                                }
                            } else {
                                onComplete?.invoke()
                            }
                        } else if (currentStatus == "allfailed") {
                            setAddPhotoButtonEnabled(false)
                            if (currentDate != null && previousDate != null && currentDate.after(previousDate)) {
                                if (previousStatus != "allfailed") {
                                    mPreferenceManager.saveUrgentNoticeStatus(currentStatus)
                                }
                                mPreferenceManager.saveUrgentNoticeTime(currentTime)
                                setUrgentNoticeMessage(getString(R.string.urgent_notice_allfailed_message))
                                showUrgentNoticeBanner(true)
                                showUrgentNoticeDialog()
                                return
                            } else {
                                // An older total-failure notice still overwrites a stored partial
                                // status, but keeps the stored time.
                                if (previousStatus == "partialfailed") {
                                    mPreferenceManager.saveUrgentNoticeStatus(currentStatus)
                                }
                                setUrgentNoticeMessage(getString(R.string.urgent_notice_allfailed_message))
                                showUrgentNoticeBanner(true)
                                return
                            }
                        } else {
                            // Partial failure follows the same newer-or-not rule as total failure,
                            // but with adding enabled.
                            setAddPhotoButtonEnabled(true)
                            if (currentDate != null && previousDate != null && currentDate.after(previousDate)) {
                                if (previousStatus != "partialfailed") {
                                    mPreferenceManager.saveUrgentNoticeStatus(currentStatus)
                                }
                                mPreferenceManager.saveUrgentNoticeTime(currentTime)
                                setUrgentNoticeMessage(getString(R.string.urgent_notice_partialfailed_message))
                                showUrgentNoticeBanner(true)
                                showUrgentNoticeDialog()
                                return
                            } else {
                                if (previousStatus == "allfailed") {
                                    mPreferenceManager.saveUrgentNoticeStatus(currentStatus)
                                }
                                setUrgentNoticeMessage(getString(R.string.urgent_notice_partialfailed_message))
                                showUrgentNoticeBanner(true)
                                return
                            }
                        }
                    }
                }
            }

            // If the request fails, startup goes on as if the service were normal.
            override fun onError(errorCode: Int, messageStr: String) {
                dismissProgressBar()
                onComplete?.invoke()
            }
        })
    }

    fun showUrgentNoticeDialog(onComplete: (() -> Unit)? = null) {
        // The ViewModel flag prevents a second notice screen; onUrgentNoticeClose clears it.
        // onComplete is handed to that screen to run when it closes.
        if (!mViewModel.isShowUrgentNotice) {
            UrgentNoticeActivity.show(
                activity = this,
                urgentNoticeCallBack = this,
                onComplete = onComplete,
            )
            mViewModel.isShowUrgentNotice = true
        }
    }

    private fun showUrgentNoticeBanner(isVisible: Boolean) {
        // Changes are made on the next global layout, when the layout params exist. The listener
        // removes itself so it runs once.
        mainBinding.llUrgentNotice.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val addPhotoButtonParams = (mainBinding.addPhotoButton.layoutParams as RelativeLayout.LayoutParams)
                val deleteSelectedParams = (mainBinding.deleteSelected.layoutParams as RelativeLayout.LayoutParams)
                val showQRcodeNumParams = (mainBinding.llShowQRcodeNum.layoutParams as RelativeLayout.LayoutParams)
                val rlEmptyHintParams = (mainBinding.rlEmptyHint.layoutParams as RelativeLayout.LayoutParams)
                val llUrgentNoticeParams = (mainBinding.llUrgentNotice.layoutParams as RelativeLayout.LayoutParams)

                if (isVisible) {
                    mainBinding.llUrgentNotice.visibility = View.VISIBLE
                    // When visible, the banner height is 120 dp plus the navigation bar, and the
                    // bottom buttons are anchored above it instead of to the parent bottom.
                    llUrgentNoticeParams.height = DisplayUtils.dp2px(
                        NPSLiteApp.getContext(), URGENT_NOTICE_BANNER_HEIGHT
                    ) + navigationBarHeight
                    addPhotoButtonParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    addPhotoButtonParams.addRule(RelativeLayout.ABOVE, R.id.llUrgentNotice)
                    deleteSelectedParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    deleteSelectedParams.addRule(RelativeLayout.ABOVE, R.id.llUrgentNotice)
                    showQRcodeNumParams.bottomMargin = DisplayUtils.dp2px(
                        NPSLiteApp.getContext(), URGENT_NOTICE_BANNER_HEIGHT
                    )
                    rlEmptyHintParams.bottomMargin = DisplayUtils.dp2px(
                        NPSLiteApp.getContext(), URGENT_NOTICE_BANNER_HEIGHT
                    )
                    // The navigation-bar padding moves from the button row to the banner text, so
                    // only the bottom-most view leaves room for the bar.
                    mainBinding.rlMainViewBtn.setPadding(0, 0, 0, 0)
                    mainBinding.urgentNotice.setPadding(0, 0, 0, navigationBarHeight)
                    updateFileListPadding()
                } else {
                    mainBinding.llUrgentNotice.visibility = View.GONE
                    addPhotoButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    addPhotoButtonParams.removeRule(RelativeLayout.ABOVE)
                    deleteSelectedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    deleteSelectedParams.removeRule(RelativeLayout.ABOVE)
                    showQRcodeNumParams.bottomMargin = 0
                    rlEmptyHintParams.bottomMargin = 0
                    mainBinding.rlMainViewBtn.setPadding(0, 0, 0, navigationBarHeight)
                    mainBinding.urgentNotice.setPadding(0, 0, 0, 0)
                    updateFileListPadding()
                }

                // Layout params are reassigned so the edited rules and margins are applied.
                mainBinding.addPhotoButton.setLayoutParams(addPhotoButtonParams)
                mainBinding.deleteSelected.setLayoutParams(deleteSelectedParams)
                mainBinding.llShowQRcodeNum.setLayoutParams(showQRcodeNumParams)
                mainBinding.rlEmptyHint.setLayoutParams(rlEmptyHintParams)
                mainBinding.llUrgentNotice.setLayoutParams(llUrgentNoticeParams)
                mainBinding.llUrgentNotice.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun updateFileListPadding() {
        // In QR mode the list has no bottom padding.
        if (mAdapter.isQRCodeMode) {
            mainBinding.swipeTarget.setPadding(0, 0, 0, 0)
            return
        }

        // Otherwise the bottom padding clears the banner and the navigation bar, or only the
        // navigation bar when there is no banner.
        if (mainBinding.llUrgentNotice.visibility == View.VISIBLE) {
            mainBinding.swipeTarget.setPadding(
                0,
                0,
                0,
                DisplayUtils.dp2px(NPSLiteApp.getContext(), URGENT_NOTICE_BANNER_HEIGHT) + navigationBarHeight
            )
        } else {
            mainBinding.swipeTarget.setPadding(0, 0, 0, navigationBarHeight)
        }
    }

    private fun setAddPhotoButtonEnabled(isEnabled: Boolean) {
        mainBinding.addPhotoButton.isEnabled = isEnabled
        // A disabled button is drawn at half opacity.
        mainBinding.addPhotoButton.alpha = if (isEnabled) 1.0f else 0.5f
    }

    override fun onUrgentNoticeClose() {
        mViewModel.isShowUrgentNotice = false
    }

    inner class MyOnSpanClickListener(private val view: View) : OnSpanClickListener {
        override fun onSpanClick() {
            if (Utils.isFastClick()) return
            // Records the header as the last click and opens the print-steps popup.
            lastView = view
            showPrintMethodDialog()
            firebaseAnalytics(
                "\u30db\u30fc\u30e0\u753b\u9762\u306e\u30d7\u30ea\u30f3\u30c8\u624b\u9806\u306e\u8868\u793a\u56de\u6570",
                "\u4e3b\u8981\u6a5f\u80fd\u306e\u64cd\u4f5c\u56de\u6570"
            )
        }
    }

    /**
     * Clears the QR flags on the rows shown but leaves the adapter's merge list as it is. It runs
     * before the app closes on back.
     */
    private fun resetQRCodeSelectData() {
        for (result in orderDatas) {
            result.isSelectedQRCode = false
        }
    }

    /**
     * Runs only outside QR mode, so selections made within one merge session are kept.
     */
    private fun clearQRCodeSelectData() {
        if (!mAdapter.isQRCodeMode) {
            for (result in orderDatas) {
                result.isSelectedQRCode = false
            }
            mAdapter.mergeFileList.clear()
        }
    }

    /**
     * Ends merge mode: every flag and the list are cleared, and the layout returns to home.
     */
    private fun clearQRCodeSelectDataToHome() {
        for (result in orderDatas) {
            result.isSelectedQRCode = false
        }
        mAdapter.mergeFileList.clear()
        initViewQRCodeMode()
    }

    private fun homeToQRCode(mergeFileList: ArrayList<RegistrationStatusResult>) {
        var intent = Intent(this@MainActivity, QRCodeActivity::class.java)
        // The list is wrapped in QRCodeListDataEntity and sent as one intent extra.
        var qRCodeListDataEntity = QRCodeListDataEntity(mergeFileList)
        intent.putExtra("qrcode_file_list_data", qRCodeListDataEntity)
        startActivity(intent)
    }

    private fun checkTermsOfUse() {
        val currentDate = SimpleDateFormat(DATE_AND_TIME_FORMAT).format(Date())
        // On the first run the stored date starts from the download date, so the daily comparison
        // below has a base.
        if (mPreferenceManager.getTermsOfUseDate().isEmpty()) {
            mPreferenceManager.saveTermsOfUseDate(mPreferenceManager.getDownloadDate())
        }
        val previousDate = mPreferenceManager.getTermsOfUseDate()
        if (DateManager.compareDate(currentDate, previousDate)) {
            mPreferenceManager.saveTermsOfUseDate(currentDate)
        } else {
            return
        }
        // If the terms are already pending, no check is needed; they will be shown anyway.
        if (mPreferenceManager.isShowTermsAndConditions()) {
            return
        }

        // The page is fetched on the io scheduler and the result arrives on the main thread. The
        // disposable joins mCompositeDisposable, and errors are ignored.
        mCompositeDisposable.add(
            NetworkConfig.getRetrofitInstance(
                "https://www.print-service.example"
            ).create(DataService::class.java).getHtmlInfo().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(handleHtmlResult())
                .subscribe({ isShowDialog ->
                    if (isShowDialog && !mViewModel.isShowingTermsAndConditions) {
                        // The show flag is saved before the terms open, so the terms return at the
                        // next start if the app closes first.
                        mPreferenceManager.saveTermsAndConditionsShow(true)
                        mViewModel.isShowingTermsAndConditions = true
                        TermsAndConditionsActivity.show(
                            activity = this@MainActivity,
                            onTermsAndCallBack = this@MainActivity,
                            userAction = false,
                        )
                    }
                }, { error ->
                })
        )
    }

    private fun handleHtmlResult(): ObservableTransformer<Response<String>, Boolean> {
        return ObservableTransformer { upstream: Observable<Response<String>> ->
            upstream.flatMap { responseGlobal ->
                if (responseGlobal.code() != 200) {
                    Observable.just(false)
                } else {
                    val htmlString = responseGlobal.body() ?: return@flatMap Observable.just(false)
                    var newHtmlVersion: String? = null
                    // The version follows the meta tag prefix and is 8 characters long
                    var index = htmlString.indexOf("<meta version=\"")
                    // The version is read only when at least one character follows its 8
                    // characters, because the check uses strictly greater.
                    if (index >= 0) {
                        index += "<meta version=\"".length
                        if (htmlString.length > index + 8) {
                            newHtmlVersion = htmlString.substring(index, index + 8)
                        }
                    }
                    if (newHtmlVersion == null) {
                        Observable.just(false)
                    } else {
                        // A different version returns true without saving it here. With no stored
                        // version, the one found is saved and true is returned, so the first check
                        // shows the terms.
                        if (mPreferenceManager.getTermsofuse().isNotEmpty()) {
                            return@flatMap if (mPreferenceManager.getTermsofuse() == newHtmlVersion) {
                                Observable.just(false)
                            } else {
                                Observable.just(true)
                            }
                        } else {
                            mPreferenceManager.saveTermsOfUse(newHtmlVersion)
                            Observable.just(true)
                        }
                    }
                }
            }
        }
    }

    override fun showDialogOrderNormal() {
        // The terms screen reported a problem. The popup cannot be dismissed, and OK reopens the
        // terms.
        AlertDialogBuilder.show(
            this,
            getString(R.string.terms_and_conditions_dialog), ""
        ) { _: DialogInterface?, _: Int ->
            if (!mViewModel.isShowingTermsAndConditions) {
                mViewModel.isShowingTermsAndConditions = true
                TermsAndConditionsActivity.show(
                    activity = this@MainActivity,
                    onTermsAndCallBack = this@MainActivity,
                    // Reopened as opened before, so agreeing at startup still goes on with startup.
                    userAction = TermsAndConditionsActivity.isDataSourceOnCreate(),
                )
            }
        }.setCancelable(false)
    }

    /**
     * Shown for a photo over the size limit; it cannot be dismissed with back.
     */
    override fun sizeLimit() {
        AlertDialogBuilder.show(
            this,
            getString(R.string.photo_size_limit), "",
            null
        ).setCancelable(false)
    }

    /**
     * Called after the terms are accepted; startup continues with the shared file or the urgent
     * notice.
     */
    override fun showDialogOrderShare() {
        if (imagePicker.uriShare != null) {
            isRunShareFile = true
            onBusinessWorkflow(BusinessWorkflow.SHAREFILE)
        } else {
            isRunShareFile = false
            onBusinessWorkflow(BusinessWorkflow.URGENTNOTICE)
        }
    }

    private fun getUpdateVersion() {
        // The stored preference comes from the dialog checkbox. When it is set, the update check
        // is skipped and the chain goes straight to QRCODE.
        if (mPreferenceManager.getUpdateVersionNotice()) {
            onBusinessWorkflow(BusinessWorkflow.QRCODE)
            return
        }

        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
        // The Play Core update info decides whether to show the dialog. No update or a failed
        // query goes straight to QRCODE.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                showUpdateVersionNotificationDialog()
            } else {
                onBusinessWorkflow(BusinessWorkflow.QRCODE)
            }
        }

        appUpdateInfoTask.addOnFailureListener {
            onBusinessWorkflow(BusinessWorkflow.QRCODE)
        }
    }

    private fun showUpdateVersionNotificationDialog() {
        var updateVersionNoticeBinding: UpdateVersionNotificationBinding = UpdateVersionNotificationBinding.inflate(this.layoutInflater)

        updateVersionNoticeBinding.tvUpdateNoticeOK.setOnClickListener {
            // OK is the only path from this dialog to the QRCODE step.
            dialog?.dismiss()
            onBusinessWorkflow(BusinessWorkflow.QRCODE)
        }

        // The checkbox value is stored at once, with no need to press OK.
        updateVersionNoticeBinding.cbUpdateNotice.setOnCheckedChangeListener { buttonView, isChecked ->
            mPreferenceManager.saveUpdateVersionNotice(isChecked)
        }

        var dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        dialogBuilder.setView(updateVersionNoticeBinding.getRoot())
        dialog = dialogBuilder.create()
        dialog?.show()
    }

    override fun closeDialog() {
        mViewModel.isShowingTermsAndConditions = false
    }

    /**
     * The terms screen failed to load. OK marks the terms as still to be shown, so they are
     * retried later.
     */
    override fun showDialogTimeOut() {
        AlertDialogBuilder.show(
            this,
            getString(R.string.terms_and_conditions_network_error),
            ""
        ) { _: DialogInterface?, _: Int ->
            mPreferenceManager.saveTermsAndConditionsShow(true)
        }.setCancelable(false)
    }

    private fun handleOnBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isShowLoading() && isLoadingEndNeedTransfer || isTransfering) { //loading中が返却時
                        return
                    }
                    // When back is allowed, QR flags on the shown rows are cleared and every
                    // activity held by ActContainer is finished.
                    resetQRCodeSelectData()
                    ActContainer.finishAllActivity()
                }
            })
    }

    inner class UrgentNoticeHereOnSpanClickListener : OnSpanClickListener {
        override fun onSpanClick() {
            showUrgentNoticeDialog()
        }
    }

    /**
     * Builds the banner text as the message, a newline, then the situation, link and please-check
     * texts. Only the link text is clickable, and it reopens the notice dialog.
     */
    private fun setUrgentNoticeMessage(message: String) {
        mClickSpanOpen = ClickSpanOpen(
            UrgentNoticeHereOnSpanClickListener(),
            ContextCompat.getColor(this, R.color.white), true
        )

        val urgentNoticeSituationMessage = getString(R.string.urgent_notice_situation_message)
        val urgentNoticeHere = getString(R.string.urgent_notice_here)
        val urgentNoticePlease = getString(R.string.urgent_notice_please_check)

        val ss: SpannableString = SpannableString(
            StringBuffer().append(message).append("\n")
                .append(urgentNoticeSituationMessage).append(urgentNoticeHere).append(urgentNoticePlease)
        )
        // The span starts after the message, the newline and the situation text. For example, a
        // message of 10 characters and a situation text of 8 characters with a 4-character link
        // give a span from 19 to 23.
        ss.setSpan(
            mClickSpanOpen,
            message.length + urgentNoticeSituationMessage.length + 1,
            message.length + urgentNoticeSituationMessage.length + urgentNoticeHere.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        mainBinding.urgentNotice.setText(ss)
        mainBinding.urgentNotice.setMovementMethod(LinkMovementMethod.getInstance())
    }
}
