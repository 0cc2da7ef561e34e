/*
 * A LinearLayout that holds an order banner ViewPager between left and right arrow images.
 * initView inflates the layout and connects both arrows to onClick, which moves the pager one page
 * back or forward. initData must run afterwards: it creates the OrderBannerAdapter, attaches it
 * and registers this view as the page-change listener. Until then the adapter is null and the
 * right arrow does nothing. After that, onPageSelected shows or hides each arrow to match the
 * current position.
 */
package com.elsadex.fb.netprint.kantan.weight.orderDetailViewPage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.elsadex.fb.netprint.kantan.activity.OrderDetailActivity
import com.elsadex.fb.netprint.kantan.adapter.OrderBannerAdapter
import com.elsadex.fb.netprint.kantan.databinding.OdviewpageLayoutBinding
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult

class ODViewPage : LinearLayout, View.OnClickListener, ViewPager.OnPageChangeListener {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private lateinit var odViewPageBinding: OdviewpageLayoutBinding
    val dbUtil = NpDbUtil()
    /**
     * Stays null until initData runs, so the right-arrow and page-selected handlers check it
     * first.
     */
    private var orderBannerAdapter: OrderBannerAdapter? =
        null

    private fun initView(context: Context) {
        // attachToParent is true, so the inflated layout is added as a child of this view instead
        // of being returned detached.
        odViewPageBinding = OdviewpageLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        odViewPageBinding.ivOrderDetailLeft.setOnClickListener(this)
        odViewPageBinding.ivOrderDetailRight.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            odViewPageBinding.ivOrderDetailLeft -> {
                // This guard keeps the index from going below 0; for example, on page 0 a left
                // click does nothing.
                if (odViewPageBinding.orderBanner.currentItem > 0) {
                    val index = odViewPageBinding.orderBanner.currentItem - 1
                    odViewPageBinding.orderBanner.currentItem = index
                }
            }
            odViewPageBinding.ivOrderDetailRight -> {
                // Skipped before initData, because moving forward needs the adapter's page count.
                if (orderBannerAdapter != null) {
                    val currentIndex: Int = odViewPageBinding.orderBanner.currentItem
                    if (currentIndex < orderBannerAdapter!!.count) {
                        odViewPageBinding.orderBanner.currentItem = currentIndex + 1
                    }
                }
            }
        }
    }

    fun setCurrentItem(item: Int) {
        // Negative indexes are ignored, and false jumps straight to the page without the smooth
        // scroll animation.
        if(item>=0){
            odViewPageBinding.orderBanner.setCurrentItem(item,false);
        }
    }

    fun initData(orderDetailActivity: OrderDetailActivity, orderInfo: RegistrationStatusResult) {
        orderBannerAdapter = OrderBannerAdapter(context,orderDetailActivity,orderInfo)
        odViewPageBinding.orderBanner.setAdapter(orderBannerAdapter)
        odViewPageBinding.orderBanner.addOnPageChangeListener(this)
        // The pager starts at page 0, so the left arrow is hidden. The right arrow shows only when
        // there is more than one page; for example, a count of 1 hides both arrows.
        odViewPageBinding.ivOrderDetailLeft.visibility = View.INVISIBLE
        if (orderBannerAdapter!!.count > 1) {
            odViewPageBinding.ivOrderDetailRight.visibility = View.VISIBLE
        } else {
            odViewPageBinding.ivOrderDetailRight.visibility = View.INVISIBLE
        }

    }
    /**
     * Left empty because only page selection affects the arrows.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // With 3 pages, position 0 hides left and shows right, position 2 shows left and hides
        // right, and position 1 shows both. Nothing changes when no adapter is set or it has no
        // pages.
        if (orderBannerAdapter != null && orderBannerAdapter!!.count > 0) {
            if (position == 0) {
                odViewPageBinding.ivOrderDetailLeft.visibility = View.INVISIBLE
                odViewPageBinding.ivOrderDetailRight.visibility = View.VISIBLE
            } else if (position == orderBannerAdapter!!.count - 1) {
                odViewPageBinding.ivOrderDetailLeft.visibility = View.VISIBLE
                odViewPageBinding.ivOrderDetailRight.visibility = View.INVISIBLE
            } else {
                odViewPageBinding.ivOrderDetailLeft.visibility = View.VISIBLE
                odViewPageBinding.ivOrderDetailRight.visibility = View.VISIBLE
            }
        }
    }



    override fun onPageScrollStateChanged(state: Int) {
    }

}
