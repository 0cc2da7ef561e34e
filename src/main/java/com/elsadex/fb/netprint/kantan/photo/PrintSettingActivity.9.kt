package com.elsadex.fb.netprint.kantan.photo

import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.databinding.PageSpecificationDialogBinding
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton

class PrintSettingActivity : SelectFileBaseActivity(), BannerHandleListener,
    View.OnClickListener, SwitchButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener,
    CompoundButton.OnCheckedChangeListener {

    private lateinit var printSettingBinding: ActivityPrintSettingBinding

    /**
     * Stays null until the dialog is bound; every method here asserts it, so none may run before
     * that.
     */
    private var pageSpecificationDialogBinding: PageSpecificationDialogBinding? = null
    private var printPageFlags: BooleanArray? = null
    private var printPageType = "ALL_PAGE"

    private fun setupCheckbox() {
        // The boxes ignore direct taps, so only the row touch handlers below change them.
        pageSpecificationDialogBinding!!.cbAllPage.isClickable = false
        pageSpecificationDialogBinding!!.cbCustomPage.isClickable = false
        pageSpecificationDialogBinding!!.cbSelectPage.isClickable = false


        // Returning true consumes every event, so the click is raised by hand on ACTION_UP; a
        // checked box is never unchecked here.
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

        // This row fires its click on ACTION_DOWN, unlike the two rows above.
        pageSpecificationDialogBinding!!.llPageSpecification.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                view.performClick()
            }
            true
        }

        // Any value other than the custom or select type falls back to all pages, and the custom
        // row is shown only in custom mode.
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

    private fun setupNumberPicker() {
        var startIndex = 1
        var endIndex: Int
        if (printPageType == "SELECT_PAGE") {
            // Pages are 1-based but the flags are 0-based, so the first and last true index shift
            // by one; flags [F,T,T,F] give pages 2 to 3.
            startIndex = printPageFlags!!.indexOfFirst { it } + 1
            endIndex = printPageFlags!!.indexOfLast { it } + 1
        } else {
            // Only the first selected image's page count sets the range.
            endIndex = (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages
        }
        pageSpecificationDialogBinding!!.tvSelectPage.text =
            getSelectPageText(startIndex, endIndex)
        val displayedValues =
            (1..(imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages)
                .map { i -> i.toString() }
                .toTypedArray()
        pageSpecificationDialogBinding!!.npStartPageIndex.minValue = 1
        pageSpecificationDialogBinding!!.npStartPageIndex.maxValue =
            (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages
        pageSpecificationDialogBinding!!.npStartPageIndex.displayedValues = displayedValues
        // The end picker's range must exist before its value is set at 98, because NumberPicker
        // clamps a value to the current min and max.
        setEndPageIndexNumberPicker(startIndex)
        pageSpecificationDialogBinding!!.npStartPageIndex.value = startIndex
        pageSpecificationDialogBinding!!.npEndPageIndex.value = endIndex
        pageSpecificationDialogBinding!!.npStartPageIndex.wrapSelectorWheel = false
        pageSpecificationDialogBinding!!.npEndPageIndex.wrapSelectorWheel = false
        // The end range is rebuilt first, so the end value read below is already clamped to the
        // new start.
        pageSpecificationDialogBinding!!.npStartPageIndex.setOnValueChangedListener { _: NumberPicker, _: Int, newVal: Int ->
            setEndPageIndexNumberPicker(newVal)
            // Only start 1 with end equal to the page count counts as all pages; any other pair
            // marks the select-page box.
            if (pageSpecificationDialogBinding!!.npStartPageIndex.value == 1) {
                if (pageSpecificationDialogBinding!!.npEndPageIndex.value == (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages) {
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
                if (pageSpecificationDialogBinding!!.npEndPageIndex.value == (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages) {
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

    private fun updateNumberPicker(startIndex: Int, endIndex: Int) {
        pageSpecificationDialogBinding!!.npStartPageIndex.value = startIndex
        pageSpecificationDialogBinding!!.npEndPageIndex.value = endIndex
        setEndPageIndexNumberPicker(startIndex)
        pageSpecificationDialogBinding!!.tvSelectPage.text =
            getSelectPageText(startIndex, endIndex)
    }

    private fun setEndPageIndexNumberPicker(newVal: Int) {
        val displayedValues =
            (newVal..(imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages)
                .map { i: Int -> i.toString() }
                .toTypedArray()

        // Clear the displayed values first so the new range can be applied safely
        pageSpecificationDialogBinding!!.npEndPageIndex.displayedValues = null
        // The end picker cannot go below the start page; with 10 pages and start 4 it offers 4 to
        // 10, and an earlier, smaller end value is clamped up to 4.
        pageSpecificationDialogBinding!!.npEndPageIndex.minValue = newVal
        pageSpecificationDialogBinding!!.npEndPageIndex.maxValue =
            (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages
        pageSpecificationDialogBinding!!.npEndPageIndex.displayedValues = displayedValues
    }

    private fun setBooleanArrayRange(startIndex: Int, endIndex: Int) {
        for (i in printPageFlags!!.indices) {
            // 配列の範囲内の要素をtrueに設定
            printPageFlags!![i] = (i >= startIndex) && (i <= endIndex)
        }
    }



    /**
     * Indices 0 to 6 map to a size label; any other value leaves the button text unchanged.
     */
    private fun setPriceViewSelect(textView: Int) {
        when (textView) {
            0 -> // A4
                printSettingBinding!!.btnPrintSize.text = resources.getString(R.string.printsize_a4)

            1 -> // A3
                printSettingBinding!!.btnPrintSize.text = resources.getString(R.string.printsize_a3)

            2 -> printSettingBinding!!.btnPrintSize.text = resources.getString(R.string.printsize_b5)

            3 -> printSettingBinding!!.btnPrintSize.text = resources.getString(R.string.printsize_b4)

            4 -> printSettingBinding!!.btnPrintSize.text = resources.getString(R.string.printsize_l)

            5 -> printSettingBinding!!.btnPrintSize.text = resources.getString(R.string.printsize_postcard)

            6 -> printSettingBinding!!.btnPrintSize.text = resources.getString(R.string.printsize_2l)
        }
    }


}
