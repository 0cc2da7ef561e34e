/*
 * Shows a preview of a list of PhotoImage items and picks its mode from the first item: pictures
 * go to a ViewPager paired with a horizontal thumbnail RecyclerView, PDFs go to a horizontal
 * RecyclerView of pages backed by PdfPageAdapter, and any other file shows the ViewPager with a
 * tips button and its decoded file name. initData builds the adapters once, and later resetData
 * calls reuse them or fall back to initData. initViewUI sets which views are visible after each
 * data change. Deletes come back from BannerImageAdapter through onItemDelete and then go on to
 * bannerHandleListener, and onDestroy closes the PDF renderer and file descriptor.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.databinding.BannerLayoutBinding
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.util.DisplayUtils
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils

import java.net.URLDecoder
import java.util.ArrayList

/**
 * Serves as its own delete, indicator-click and PDF-error listener, passing itself to the adapters
 * it creates.
 */
class BannerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), OnItemDeleteListener, OnIndicatorItemClickListener,
    OnPdfErrorListener {
    private var bannerBinding: BannerLayoutBinding
    private var viewPagerAdapter: BannerImageAdapter? = null
    private var indicatorAdapter: IndicatorImageAdapter? = null
    /**
     * resetData and initData store the caller's list itself, so removeAt in onItemDelete also
     * changes the caller's list.
     */
    private var mDatas = ArrayList<PhotoImage>()
    /**
     * initData copies the current value into BannerImageAdapter once, so set this before initData
     * for the pager adapter to see it.
     */
    var bannerHandleListener: BannerHandleListener? = null
    private var pdfPageAdapter: PdfPageAdapter? = null
    /**
     * Starts at 250dp; in PDF mode it is replaced by the measured pdfPreview height after the
     * first layout, and getPreviewWidth derives page widths from it.
     */
    var previewHeight = 0
    private var isPdfError = false
    /**
     * Kept so onItemDelete can pass the same paper size to the indicator adapter.
     */
    private var paperSize = 0

    constructor(
        context: Context
    ) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)


    init {
        // Attaching to this makes the inflated layout's views children of this LinearLayout.
        bannerBinding = BannerLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        previewHeight = DisplayUtils.dp2px(context, 250f)
    }

    /**
     * Picture-mode refresh. With isScrollList the pager is sent to index mDatas.size, one past the
     * last item (3 images gives 3); ViewPager clamps that to its adapter's last page, and the
     * indicator then highlights whatever currentItem the pager actually settled on.
     */
    fun resetData(mDatas: ArrayList<PhotoImage>, paperSize: Int, isScrollList: Boolean) {
        this.mDatas = mDatas
        this.paperSize = paperSize
        viewPagerAdapter?.resetData(mDatas, paperSize) ?: run {
            initData(mDatas, paperSize)
        }
        if(isScrollList){
            this.bannerBinding.viewPager.currentItem = mDatas.size
        }
        indicatorAdapter?.resetData(mDatas, this.bannerBinding.viewPager.currentItem, paperSize)

        initViewUI()
    }

    /**
     * PDF-mode refresh that reads only the first item, so the list must be non-empty when an
     * adapter exists. Without an adapter, initData builds the preview; the final
     * notifyDataSetChanged rebinds every page after the UI update.
     */
    fun resetData(mDatas: ArrayList<PhotoImage>, paperSize: Int) {
        this.mDatas = mDatas
        pdfPageAdapter?.run {
            pdfPageAdapter?.canRemovePage = mDatas[0].canRemovePage
            pdfPageAdapter?.resetData(mDatas[0].copiedToTempPath)
        } ?: run {
            initData(mDatas, paperSize)
        }
        initViewUI()
        pdfPageAdapter?.notifyDataSetChanged()
    }

    fun scrollPosition(position: Int) {
        // Waits for the next layout so pdfPreview has its size, jumps to the page, then centers it
        // within displayWidth. Example: displayWidth 1080, page width 500, child left at 100 gives
        // currentX = 540 - 250 - 100 = 190, and scrolling by -190 moves the child to 290, so its
        // middle lands at 540.
        this.bannerBinding.pdfPreview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                this@BannerView.bannerBinding.pdfPreview.scrollToPosition(position)
                // Posted because findViewByPosition returns null until the layout pass triggered
                // by scrollToPosition has placed the child.
                this@BannerView.bannerBinding.pdfPreview.post {
                    val layoutManager =
                        this@BannerView.bannerBinding.pdfPreview.layoutManager as LinearLayoutManager
                    val childView = layoutManager.findViewByPosition(position)
                    if (childView != null) {
                        val location = IntArray(2)
                        childView.getLocationOnScreen(location)
                        var currentX: Int = pdfPageAdapter!!.displayWidth / 2 - getPreviewWidth(position) / 2- location[0]
                        this@BannerView.bannerBinding.pdfPreview.smoothScrollBy(-currentX, 0)
                    }
                }
                // Removed on first call so each scrollPosition call acts once.
                this@BannerView.bannerBinding.pdfPreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })

    }

    /**
     * A null position rebinds every page; otherwise only that page is rebound.
     */
    fun resetPosition(position: Int? = null) {
        position?.let { pdfPageAdapter?.notifyItemChanged(it) } ?: kotlin.run { pdfPageAdapter?.notifyDataSetChanged() }
    }

    /**
     * Touches only the picture adapters; the PDF preview is not refreshed here.
     */
    fun refreshData() {
        viewPagerAdapter?.notifyDataSetChanged()
        indicatorAdapter?.notifyDataSetChanged()
    }

    /**
     * Only turns page removal on, and only when the first item allows it; it never turns it off.
     */
    fun showSelectPage() {
        if (mDatas[0].canRemovePage) {
            pdfPageAdapter?.canRemovePage = true
            pdfPageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * An empty list returns with nothing changed. The branch is chosen by whether the first item's
     * temp copy is a PDF.
     */
    fun initData(mDatas: ArrayList<PhotoImage>, paperSize: Int) {
        if (mDatas.isEmpty()) {
            return
        }
        this.mDatas = mDatas
        this.paperSize = paperSize
        if (NPFileUtil.isPdfFile(mDatas[0].copiedToTempPath)) {
            // Registered before the adapter exists; the callback reads pdfPageAdapter when it
            // fires, stores the real pdfPreview height and rebinds pages so they use it.
            this.bannerBinding.pdfPreview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    previewHeight = this@BannerView.bannerBinding.pdfPreview.height
                    pdfPageAdapter?.notifyDataSetChanged()
                    this@BannerView.bannerBinding.pdfPreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            })
            pdfPageAdapter = PdfPageAdapter(this, mDatas[0].copiedToTempPath)
            showSelectPage()
            this.bannerBinding.pdfPreview.run {
                adapter = pdfPageAdapter
                layoutManager = LinearLayoutManager(this@BannerView.context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val position = parent.getChildAdapterPosition(view)
                        val pageCount = state.itemCount
                        // Pad the first and last pages so they can be scrolled to the center
                        if (position == 0) {
                            // Example: displayWidth 1080 and a first page 500 wide give a left
                            // offset of (1080 - 500) / 2 + 20 = 310. A single page only ever takes
                            // this first branch.
                            outRect.left = (this@BannerView.pdfPageAdapter!!.displayWidth - getPreviewWidth(position))/2 + 20
                            outRect.right = 20
                        } else if (position == pageCount - 1) {
                            outRect.left = 20
                            outRect.right = (this@BannerView.pdfPageAdapter!!.displayWidth - getPreviewWidth(position))/2 + 20
                        } else {
                            outRect.left = 20
                            outRect.right = 20
                        }
                    }
                })
            }
            initViewUI()
        } else {
            // Keeps one page on each side of the current one in memory.
            this.bannerBinding.viewPager.setOffscreenPageLimit(1)
            // Deletes from the pager adapter route through onItemDelete, which keeps mDatas, the
            // indicator and the listener in step.
            viewPagerAdapter = BannerImageAdapter(this, context, mDatas, paperSize).apply {
                onItemDeleteListener = this@BannerView
            }
            viewPagerAdapter?.bannerHandleListener = this.bannerHandleListener
            this.bannerBinding.viewPager.setAdapter(viewPagerAdapter)
            initViewUI()
            this.bannerBinding.recyclerView.setLayoutManager(
                LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
            )
            indicatorAdapter =
                IndicatorImageAdapter(context, mDatas, this@BannerView, paperSize)
            this.bannerBinding.recyclerView.adapter = indicatorAdapter
            // Moving the pager highlights and scrolls to the matching thumbnail; onItemClick
            // drives the opposite direction.
            this.bannerBinding.viewPager.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {}

                override fun onPageSelected(position: Int) {
                    indicatorAdapter?.resetIndex(position)
                    this@BannerView.bannerBinding.recyclerView.scrollToPosition(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            this.bannerBinding.addImage.setOnClickListener {
                bannerHandleListener?.onAddImageClick()
            }
        }
        // Set in both modes. Because && binds tighter than ||, pictures always get the general
        // tips dialog, PDFs get it only when no error was reported, and every other case gets the
        // alternate message.
        this.bannerBinding.documentTips.setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            if (NPFileUtil.isPicture(mDatas[0].copiedToTempPath) || NPFileUtil.isPdfFile(
                    mDatas[0].copiedToTempPath
                ) && !isPdfError
            ) {
                AlertDialogBuilder.showDialog(
                    context,
                    context.getString(R.string.tips_title),
                    context.getString(R.string.tips_detail),
                    false,
                    null
                )
            } else {
                AlertDialogBuilder.show(context, context.getString(R.string.tips_detail_office), "", null)
            }
        }
    }


    /**
     * Debounced by isFastClick. Deleting the last item moves the pager to the new size (4 items,
     * delete index 3: size 3, currentItem 3, clamped by ViewPager); deleting index 1 keeps
     * currentItem 1, which now shows the next item. An emptied list leaves currentItem alone and
     * initViewUI returns early. The listener gets the original position after the adapters are
     * reset.
     */
    override fun onItemDelete(position: Int) {
        if (Utils.isFastClick()) return
        mDatas.removeAt(position)
        if (mDatas.size > 0) {
            if (position == mDatas.size) {
                this.bannerBinding.viewPager.currentItem = mDatas.size
            } else {
                this.bannerBinding.viewPager.currentItem = position
            }
        }
        viewPagerAdapter?.resetData(mDatas)
        indicatorAdapter?.resetData(
            mDatas,
            this.bannerBinding.viewPager.currentItem,
            paperSize
        )
        bannerHandleListener?.onItemDelete(position)
        initViewUI()
    }

    /**
     * Setting the pager fires onPageSelected, which then updates the indicator highlight.
     */
    override fun onItemClick(position: Int) {
        this.bannerBinding.viewPager.setCurrentItem(position)
    }

    /**
     * Chooses the mode from mPath rather than copiedToTempPath. An empty list leaves every view as
     * it was.
     */
    private fun initViewUI() {
        if (mDatas.size == 0) return
        if (NPFileUtil.isPicture(mDatas[0].mPath)) {
            this.bannerBinding.pdfPreview.visibility = GONE
            this.bannerBinding.viewPager.visibility = VISIBLE
            this.bannerBinding.documentTips.visibility = GONE
            this.bannerBinding.tvBannerFilePath.visibility = GONE
            this.bannerBinding.recyclerView.visibility = VISIBLE
            this.bannerBinding.addImage.visibility = VISIBLE
            val params = this.bannerBinding.recyclerView.layoutParams as RelativeLayout.LayoutParams
            // At exactly 10 items the add button is hidden and the indicator's right margin drops
            // from 49dp to 6dp to fill the freed space.
            if (mDatas.size == 10) {
                this.bannerBinding.addImage.visibility = GONE
                params.setMargins(Utils.dp2px(context, 6f), 0, Utils.dp2px(context, 6f), 0)
            } else {
                params.setMargins(Utils.dp2px(context, 6f), 0, Utils.dp2px(context, 49f), 0)
            }

            this.bannerBinding.recyclerView.layoutParams = params

        } else {
            if (NPFileUtil.isPdfFile(mDatas[0].mPath)) {
                this.bannerBinding.pdfPreview.visibility = VISIBLE
                this.bannerBinding.viewPager.visibility = GONE
                // Needs pdfPageAdapter to exist, so the PDF branch must run only after initData
                // has built it.
                if(pdfPageAdapter!!.isError) this.bannerBinding.documentTips.visibility = VISIBLE else this.bannerBinding.documentTips.visibility = GONE
                val params =
                    this.bannerBinding.documentTips.layoutParams as RelativeLayout.LayoutParams
                // Anchors the tips button to the bottom-end corner of whichever preview is
                // visible.
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.pdfPreview)
                params.addRule(RelativeLayout.ALIGN_END, R.id.pdfPreview)
                this.bannerBinding.documentTips.layoutParams = params

            } else {
                this.bannerBinding.pdfPreview.visibility = GONE
                this.bannerBinding.viewPager.visibility = VISIBLE
                this.bannerBinding.documentTips.visibility = VISIBLE
                val params =
                    this.bannerBinding.documentTips.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewPager)
                params.addRule(RelativeLayout.ALIGN_END, R.id.viewPager)
                this.bannerBinding.documentTips.layoutParams = params
            }
            this.bannerBinding.tvBannerFilePath.visibility = VISIBLE
            this.bannerBinding.recyclerView.visibility = GONE
            this.bannerBinding.addImage.visibility = GONE
            // Decodes a percent-encoded name; a null name or a malformed escape throws, and the
            // raw name, possibly null, is shown instead.
            try {
                this.bannerBinding.tvBannerFilePath.text =
                    URLDecoder.decode(mDatas[0].docFile?.name, "UTF-8")
            } catch (e: Exception) {
                this.bannerBinding.tvBannerFilePath.text = mDatas[0].docFile?.name
            }
        }
    }

    /**
     * Stored only for the documentTips click, which decides which dialog to show.
     */
    override fun onPdfError(isPdfError: Boolean) {
        this.isPdfError = isPdfError
    }

    // Landscape pages are as wide as the preview height, portrait pages narrower
    private fun getPreviewWidth(position: Int): Int {
        // Example: previewHeight 700 gives portrait pages 500 wide. An errored adapter gives 0, so
        // the edge padding becomes displayWidth / 2 + 20.
        return if (!pdfPageAdapter!!.isError) {
            val pageSize = pdfPageAdapter!!.pageSizes[position]
            if (pageSize.width > pageSize.height) {
                previewHeight
            } else {
                (previewHeight / 1.4).toInt()
            }
        } else 0
    }

    /**
     * Closes the renderer before its file descriptor, then drops the adapter; after this the PDF
     * branch needs initData again before scrollPosition, getPreviewWidth or initViewUI run.
     */
    fun onDestroy() {
        pdfPageAdapter?.renderer?.run {
            close()
        }
        pdfPageAdapter?.fileDescriptor?.run {
            close()
        }
        pdfPageAdapter = null
    }
}
