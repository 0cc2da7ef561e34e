/*
 * A toolbar view that inflates its layout binding and sends clicks to three optional listeners:
 * left (back text or icon), title (text or icon) and right (action text). The left and right texts
 * are only stored by their setters and reach the views when setTitle runs, so call those setters
 * before setTitle. setTitle then measures the pieces and either centers the title or places it
 * between the left group and the right view. showLeft switches the left side's look by mode, and
 * the other setters change colors, alpha, enabled state and drawables.
 */
package com.elsadex.fb.netprint.kantan.weight

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.databinding.LayoutToolbarBinding
import com.elsadex.fb.netprint.kantan.util.DisplayUtils

class NPSToolBar : RelativeLayout {
    /**
     * Assigned in initView, which every constructor calls, so it is set before any public method
     * can run.
     */
    private lateinit var toolbarBinding: LayoutToolbarBinding
    /**
     * Alpha for ivTitle on a dark background; notTransparentBg restores full opacity on a white
     * one.
     */
    private val transparentBg = 0.5f
    private val notTransparentBg = 1.0f
    /**
     * Stored text that only reaches okView on the next setTitle call; the empty default means
     * setTitle clears okView's text if no right title was set.
     */
    private var rightTitleStr: String = ""
    private var leftTitleStr: String = ""

    /**
     * The JvmName avoids a JVM signature clash between the property's generated setter and the
     * explicit setTitleListener function below.
     */
    @set:JvmName("titleListenerValue")
    var titleListener: OnTitleClickListener? = null
    @set:JvmName("leftListenerValue")
    var leftListener: OnLeftViewClickListener? = null
    @set:JvmName("rightListenerValue")
    var rightListener: OnRightViewClickListener? = null

    // The callers also set the listeners in the setter-call form.
    fun setTitleListener(listener: OnTitleClickListener?) { titleListener = listener }
    fun setLeftListener(listener: OnLeftViewClickListener?) { leftListener = listener }
    fun setRightListener(listener: OnRightViewClickListener?) { rightListener = listener }

    enum class BACKMode {NORMAL, WORDICOM, ICOM}

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * The click handlers read the listener fields when a click happens, so listeners can be set or
     * replaced after construction. Both title views go to the title listener, both back views go
     * to the left listener, and only okView goes to the right listener.
     */
    private fun initView(context: Context) {
        toolbarBinding = LayoutToolbarBinding.inflate(LayoutInflater.from(context), this, true)

        toolbarBinding.titleView.setOnClickListener {
            if (titleListener != null) {
                titleListener?.onTitleClick()
            }
        }
        toolbarBinding.ivTitle.setOnClickListener {
            if (titleListener != null) {
                titleListener?.onTitleClick()
            }
        }

        toolbarBinding.tvBackView.setOnClickListener {
            if (leftListener != null) {
                leftListener?.onLeftClick()
            }
        }

        toolbarBinding.ivBack.setOnClickListener {
            if (leftListener != null) {
                leftListener?.onLeftClick()
            }
        }

        toolbarBinding.okView.setOnClickListener {
            if (rightListener != null) {
                rightListener?.onRightClick()
            }
        }
    }

    fun setTitle(resId: Int) {
        setTitle(resources.getString(resId))
    }

    /**
     * The stored left and right texts are applied first, so the widths measured below match the
     * text that will be shown.
     */
    fun setTitle(title: String) {
        toolbarBinding.tvBackView.text = leftTitleStr
        toolbarBinding.okView.text = rightTitleStr
        toolbarBinding.titleView.text = title
        // UNSPECIFIED specs give each child's natural width, regardless of the layout the toolbar
        // currently has.
        val w: Int = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val h: Int = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        toolbarBinding.tvBackView.measure(w, h)
        toolbarBinding.ivBack.measure(w, h)

        val leftIMwidth: Int = toolbarBinding.ivBack.measuredWidth
        val leftTVwidth: Int = toolbarBinding.tvBackView.measuredWidth

        toolbarBinding.okView.measure(w, h)
        val rightTVwidth: Int = toolbarBinding.okView.measuredWidth

        toolbarBinding.llTitle.measure(w, h)
        val titleWidth: Int = toolbarBinding.llTitle.measuredWidth

        val screenWidth: Int = resources.displayMetrics.widthPixels
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)

        // If the title can't be centered without overlapping, place it between the left and right views
        if (screenWidth < leftTVwidth + rightTVwidth + titleWidth + leftIMwidth + screenWidth * 0.1) {
            params.addRule(RIGHT_OF, toolbarBinding.rlLeft.id)
            params.addRule(LEFT_OF, toolbarBinding.okView.id)
        } else {
            params.addRule(CENTER_IN_PARENT)
        }

        // A new LayoutParams is built on every call, so rules from an earlier call do not carry
        // over.
        toolbarBinding.llTitle.layoutParams = params
    }

    fun setEllipsize(where: TextUtils.TruncateAt) {
        toolbarBinding.titleView.ellipsize = where
    }

    fun setTitleDarkBG() {
        toolbarBinding.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_d4d3d3))
        toolbarBinding.ivTitle.alpha = transparentBg
    }

    fun setTitleWhiteBG() {
        toolbarBinding.titleView.setTextColor(ContextCompat.getColor(context, R.color.white))
        toolbarBinding.ivTitle.alpha = notTransparentBg
    }

    fun setTitleDrawable(titleResId: Int) {
        toolbarBinding.ivTitle.setImageResource(titleResId)
        toolbarBinding.ivTitle.visibility = VISIBLE
    }

    fun setRightTitle(resId: Int) {
        setRightTitle(resources.getString(resId))
    }

    /**
     * The text only shows after setTitle runs, but the enabled state and color apply at once.
     */
    fun setRightTitle(resId: Int, enable: Boolean) {
        setRightTitle(resources.getString(resId))
        setRightClickEnable(enable)
    }

    private fun setRightTitle(rightTitle: String) {
        rightTitleStr = rightTitle
    }

    /**
     * A disabled right view uses the same grey as setTitleDarkBG.
     */
    fun setRightClickEnable(enable: Boolean) {
        toolbarBinding.okView.isEnabled = enable
        if(enable) {
            toolbarBinding.okView.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            toolbarBinding.okView.setTextColor(ContextCompat.getColor(context, R.color.color_d4d3d3))
        }
    }

    fun setRightClickImageVisibility(visibility: Int) {
        toolbarBinding.okView.visibility = visibility
    }

    fun setRightDrawable(rightResId: Int) {
        // The drawable goes on the end side; the padding of 5 is in pixels, not dp.
        toolbarBinding.okView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightResId, 0)
        toolbarBinding.okView.compoundDrawablePadding = 5
    }

    fun setLeftTitle(resId: Int) {
        setLeftTitle(resources.getString(resId))
    }

    private fun setLeftTitle(leftTitle: String) {
        leftTitleStr = leftTitle
    }

    /**
     * WORDICOM shows the back arrow and cuts the text's start padding to 2dp; ICOM shows the close
     * icon and hides the back text; NORMAL hides the icon and pads the text 10dp on every side.
     */
    fun showLeft(mode: BACKMode) {
        when (mode) {
            BACKMode.WORDICOM -> {
                toolbarBinding.ivBack.visibility = VISIBLE
                toolbarBinding.ivBack.setImageResource(R.mipmap.toolbar_back)
                toolbarBinding.tvBackView.setPadding(DisplayUtils.dp2px(context, 2f), DisplayUtils.dp2px(context, 10f),DisplayUtils.dp2px(context, 10f), DisplayUtils.dp2px(context, 10f))
            }
            BACKMode.ICOM -> {
                toolbarBinding.ivBack.visibility = VISIBLE
                toolbarBinding.ivBack.setImageResource(R.mipmap.close_icon)
                toolbarBinding.tvBackView.visibility = GONE
            }
            BACKMode.NORMAL -> {
                toolbarBinding.ivBack.visibility = GONE
                toolbarBinding.tvBackView.setPadding(DisplayUtils.dp2px(context, 10f), DisplayUtils.dp2px(context, 10f), DisplayUtils.dp2px(context, 10f), DisplayUtils.dp2px(context, 10f))
            }
        }
    }

    interface OnLeftViewClickListener {
        fun onLeftClick()
    }

    interface OnRightViewClickListener {
        fun onRightClick()
    }

    interface OnTitleClickListener{
        fun onTitleClick()
    }
}
