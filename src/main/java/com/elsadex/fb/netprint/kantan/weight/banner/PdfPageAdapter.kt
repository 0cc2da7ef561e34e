/*
 * Shows each page of a PDF file as an item of a RecyclerView inside a BannerView, drawing pages
 * with PdfRenderer. The constructor and resetData both run initData, which opens the file
 * read-only, measures the display width, records every page's size and sets the item count.
 * onBindViewHolder sizes each item from the banner's previewHeight and the page's orientation,
 * renders the page into a fresh bitmap, and shows a page counter and a selection box whose state
 * is read and toggled through the banner's bannerHandleListener. If opening fails, a single item
 * shows an unknown-file image instead.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.databinding.PrintSettingViewpagerItemBinding

import java.io.File

class PdfPageAdapter(
    private val mBannerView: BannerView,
    filePath: String
) :
    RecyclerView.Adapter<PdfPageAdapter.PdfPageViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mBannerView.context)

    private var filePath: String = ""
    var renderer: PdfRenderer? = null
    /**
     * Starts at 1, and is set back to 1 on failure, so an unreadable file still yields one item to
     * carry the error image.
     */
    private var numberOfPages = 1

    var fileDescriptor: ParcelFileDescriptor? = null
    var canRemovePage: Boolean = false
    var displayWidth:Int = 0
    var isError: Boolean = false
    /**
     * Filled in page order and indexed by adapter position in onBindViewHolder, so it needs one
     * entry per page whenever isError is false.
     */
    val pageSizes = mutableListOf<PageSize>()

    init {
        this.initData(filePath)
    }

    private fun initData(filePath: String) {
        // A file opened before is closed first, so a reset does not leak it.
        renderer?.close()
        renderer = null
        fileDescriptor?.close()
        try {
            this.filePath = filePath
            this.fileDescriptor = ParcelFileDescriptor
                .open(File(this.filePath), ParcelFileDescriptor.MODE_READ_ONLY)
            this.renderer = PdfRenderer(this.fileDescriptor!!)
            this.numberOfPages = this.renderer!!.pageCount

            val windowManager = mBannerView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        
            // The same screen width is read through the window metrics API on API 30 and later,
            // and through the display's real size on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                displayWidth = windowMetrics.bounds.width()
            } else {
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getRealSize(size)
                displayWidth = size.x
            }
    
            pageSizes.clear()
            // Each page is closed before the next is opened, because PdfRenderer allows only one
            // open page at a time.
            for (i in 0 until numberOfPages) {
                val page: PdfRenderer.Page = renderer!!.openPage(i)
                pageSizes.add(PageSize(page.width, page.height))
                page.close()
            }
            this.isError = false
        } catch (e: Exception) {
            this.isError = true
            fileDescriptor?.close()
            this.numberOfPages = 1
        }
    }

    fun resetData(filePath: String) {
        this.initData(filePath)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfPageViewHolder =
        PdfPageViewHolder(
            PrintSettingViewpagerItemBinding.inflate(mInflater, parent, false)
        )

    override fun getItemCount(): Int = this.numberOfPages

    override fun onBindViewHolder(holder: PdfPageViewHolder, position: Int) {
        if (isError) {
            holder.previewImage.setImageResource(R.mipmap.unknown_file)
            holder.previewImage.visibility = View.VISIBLE
            holder.pdfLayout.visibility = View.GONE
            // The banner is told of the error on every bind of the error item.
            mBannerView.onPdfError(true)
            return
        }
        
        val size = pageSizes[position]
        val width = size.width
        val height = size.height

        // The assumed height-to-width ratio of a portrait slot. For example, an adjustedHeight of
        // 700 gives a portrait item 500 wide, while a landscape item is 700 wide with an image 500
        // high.
        val heightWidthRatio = 1.4

        val previewHeight = mBannerView.previewHeight
        
        
        // Padding is subtracted so the page image fits inside the item's padded area.
        val adjustedHeight = previewHeight - holder.previewItem.paddingTop - holder.previewItem.paddingBottom
        
        // Square pages take the portrait branch.
        val itemWidth = if (width > height) {
            adjustedHeight
        } else {
            (adjustedHeight / heightWidthRatio).toInt()
        }
        
        
        val layoutParams = holder.previewItem.layoutParams
        layoutParams.width = itemWidth
        holder.previewItem.layoutParams = layoutParams
        
        
        val layoutPreviewImg = holder.ivPdfPreview.layoutParams
        layoutPreviewImg.height = if (width > height) {
            (adjustedHeight / heightWidthRatio).toInt()
        } else {
            adjustedHeight
        }
        holder.ivPdfPreview.layoutParams = layoutPreviewImg
        
        
        // For pages wider than the ratio, shift the selection overlay up onto the scaled page area
        if ((width.toFloat() / height.toFloat()) > heightWidthRatio) {
            // Example: a page of 842 by 595 has a ratio of about 1.415, so it takes this branch.
            // An item 700 wide gives a scale of about 0.831, a scaled height of about 494.7
            // against an image height of 500, and a shift up of about 2.65.
            val scale = layoutParams.width.toFloat() / width.toFloat()
            val deltaHeight = layoutPreviewImg.height - (scale * height.toFloat())
            holder.selectPage.translationY = -deltaHeight / 2
        } else {
            // A recycled holder may still carry the shift of a wide page.
            holder.selectPage.translationY = 0f
        }


        // A new bitmap is made on every bind, at one pixel per page unit.
        this.createPreview(width, height, position, holder.ivPdfPreview)


        holder.deleteIcon.visibility = View.GONE
        holder.previewImage.visibility = View.GONE
        holder.pdfLayout.visibility = View.VISIBLE
        // Shows, for example, "2/5" for the second of five pages.
        holder.tvPageNumber.text = "${position + 1}/$itemCount"
        // Selection is offered only for documents with more than one page, and it needs
        // bannerHandleListener to be set.
        if (this.itemCount > 1) {
            holder.selectPage.visibility = View.VISIBLE
            holder.ivPageNumber.visibility = if (this.canRemovePage) View.VISIBLE else View.GONE
            val isChecked = mBannerView.bannerHandleListener?.isCheckboxClicked(position)
            selectPage(isChecked!!, holder.ivPageNumber, holder.pdfLayout)
        } else {
            holder.selectPage.visibility = View.GONE
        }
        if (canRemovePage) {
            // The listener toggles the page and returns its new state, which is then drawn.
            holder.selectPage.setOnClickListener {
                val isSelected = mBannerView.bannerHandleListener?.onCheckboxClick(position)
                selectPage(isSelected!!, holder.ivPageNumber, holder.pdfLayout)
            }
        } else {
            // Clearing the listener keeps a recycled holder from toggling pages once removal is
            // off.
            holder.selectPage.setOnClickListener(null)
        }
    }

    private fun createPreview(pdfWidth: Int, pdfHeight: Int, position: Int, imageView: ImageView) {
        val bitmap = Bitmap.createBitmap(pdfWidth, pdfHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        // The page draws onto a white background rather than onto transparent pixels.
        canvas.drawColor(Color.WHITE)

        val page: PdfRenderer.Page = renderer!!.openPage(position)
        page.render(bitmap, null, null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        page.close()

        imageView.setImageBitmap(bitmap)
    }

    /**
     * A checked page is drawn fully opaque, and an unchecked one is dimmed to half opacity.
     */
    private fun selectPage(isChecked: Boolean, ivSelectPage: ImageView, pdfLayout: RelativeLayout) {
        if (isChecked) {
            ivSelectPage.setImageResource(R.mipmap.checked)
            pdfLayout.alpha = 1F
        } else {
            ivSelectPage.setImageResource(R.mipmap.unchecked)
            pdfLayout.alpha = 0.5F
        }
    }

    /**
     * Keeps the binding's views in fields so that each bind skips the lookups.
     */
    class PdfPageViewHolder(binding: PrintSettingViewpagerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val previewImage: ImageView = binding.imagePreview
        val deleteIcon: ImageView = binding.deleteIcon
        val pdfLayout: RelativeLayout = binding.pdfLayout
        val selectPage: FrameLayout = binding.selectPage
        val previewItem: RelativeLayout = binding.previewItem
        val tvPageNumber: TextView = binding.tvPageNumber
        val ivPageNumber: ImageView = binding.ivPageNumber
        val ivPdfPreview: ImageView = binding.ivPdfPreview
    }
}
