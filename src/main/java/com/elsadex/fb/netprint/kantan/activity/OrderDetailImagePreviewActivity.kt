/*
 * Shows an order's images full-screen in a swipeable pager and returns which page was last shown.
 * initView reads the URL array, paper size and starting position from the launching intent, builds
 * the adapter and draws the "n / total" indicator. After that, the page-selected callback keeps
 * currentDisplayPosition and the indicator in step. The zoomable image view calls
 * setPageLocVisibility to hide the indicator and lock swiping while zoomed. The close icon and the
 * system back press both go through onGoBack, which sets the position as the result and finishes.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.viewpager.widget.ViewPager
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.adapter.OrderDetailImagePreviewAdapter
import com.elsadex.fb.netprint.kantan.databinding.ActivityOrderDetailImagePreviewBinding
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.dynamic.ZoomDetailImagePreviewView

class OrderDetailImagePreviewActivity : BaseActivity(), ZoomDetailImagePreviewView.ImagePreviewViewController, ViewPager.OnPageChangeListener ,View.OnClickListener{

    private var listData: Array<String>? = null
    /**
     * Last page shown. It changes only through initPageLoc and is sent back by onGoBack.
     */
    private var currentDisplayPosition: Int = 0   // get Current Display Position
    private lateinit var orderDetailImagePreviewBinding: ActivityOrderDetailImagePreviewBinding
    companion object{
        private const val INTERVAL = " / "
    }
    override fun getContentViewBinding(): ActivityOrderDetailImagePreviewBinding {
        orderDetailImagePreviewBinding= ActivityOrderDetailImagePreviewBinding.inflate(layoutInflater)
        return orderDetailImagePreviewBinding
    }

    override fun initView() {
        super.initView()
        Utils.setNavigationBarPadding(orderDetailImagePreviewBinding.tVPageLocation)
        baseBinding.npsToolbar.visibility=View.GONE
        orderDetailImagePreviewBinding.iVClose.setOnClickListener(this)
        handleOnBackPressed()
        //get data
        listData = intent?.getStringArrayExtra("thumbnail_urls")
        //paper size
        val paperSize = intent?.getIntExtra("paperSize", 0)
        // add adapter
        orderDetailImagePreviewBinding.vPImageLinear.adapter = listData?.let { OrderDetailImagePreviewAdapter(this, it,this, paperSize!!) }
        // add page callback
        orderDetailImagePreviewBinding.vPImageLinear.addOnPageChangeListener(this)

        // The indicator is set directly here because setCurrentItem does not report a selection
        // when the page does not change, such as position 0 on first load.
        intent?.let {
            val position = it.getIntExtra("position", 0)
            //init page Location
            initPageLoc(position)
            //show the selected page
            orderDetailImagePreviewBinding.vPImageLinear.setCurrentItem(position)
        }
    }

    /**
     * init page location
     * @param position: current position
     */
    private fun initPageLoc(position: Int) {
        currentDisplayPosition=position
        // Shows the 1-based page over the total, so position 2 of 5 URLs gives "3 / 5". With no
        // URL array the text becomes null.
        orderDetailImagePreviewBinding.tVPageLocation.text =listData?.let { StringBuffer().append(position + 1).append(INTERVAL).append(it.size).toString() }
    }

    /**
     * Set the status of [OrderDetailImagePreviewActivity.orderDetailImagePreviewBinding.tVPageLocation],
     * when the image zoom in and out in [ZoomDetailImagePreviewView]
     * setPageLocVisibility[isShow] : Whether the displayed value is hidden
     * [vPImageLinear] : Can you slide pagination
     */
    override fun setPageLocVisibility(isShow: Boolean) {
        // The zoom view passes false while zoomed, which hides the indicator and turns swiping off
        // until it passes true again.
        if (isShow) {
            orderDetailImagePreviewBinding.tVPageLocation.visibility = View.VISIBLE
            orderDetailImagePreviewBinding.vPImageLinear.setCanSwipe(true)
        } else {
            orderDetailImagePreviewBinding.tVPageLocation.visibility = View.GONE
            orderDetailImagePreviewBinding.vPImageLinear.setCanSwipe(false)
        }
    }
    /**
     * [ViewPager.OnPageChangeListener]
     * onPageScrolled
     * onPageSelected: make sure the availablity of the current position display value page after the page is switched
     */
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        initPageLoc(position)
    }

    /**
     * click iv_close : close the activity
     */
    override fun onClick(v: View?) {
       onGoBack()
    }

    private fun handleOnBackPressed() {
        // This callback is enabled from the start and tied to this activity's lifecycle, so every
        // back press goes to onGoBack instead of the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onGoBack()
            }
        })
    }
     fun onGoBack(){
        // RESULT_OK is set even on a plain close; the caller reads detailPreviewPosition to learn
        // the last page viewed.
        setResult(
             RESULT_OK,
             Intent().putExtra("detailPreviewPosition", currentDisplayPosition))
        finish()
    }



}
