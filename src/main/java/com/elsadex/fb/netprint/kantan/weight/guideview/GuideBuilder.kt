package com.elsadex.fb.netprint.kantan.weight.guideview

import android.view.View

/**
 * Collects the settings of one coach mark and creates its Guide.
 */
class GuideBuilder {
    private var targetView: View? = null
    private var alpha = 255
    private var corner = 0
    private var padding = 0
    private var overlayTarget = false
    private var outsideTouchable = false
    private var onVisibilityChangedListener: OnVisibilityChangedListener? = null
    private val components = ArrayList<Component>()

    /** The view the mask leaves uncovered. */
    fun setTargetView(view: View) = apply { targetView = view }

    /** Opacity (0-255) of the dark mask. */
    fun setAlpha(alpha: Int) = apply { this.alpha = alpha }

    /** Corner radius (dp) of the uncovered area. */
    fun setHighTargetCorner(corner: Int) = apply { this.corner = corner }

    /** Space (dp) left around the target inside the uncovered area. */
    fun setHighTargetPadding(padding: Int) = apply { this.padding = padding }

    /** True covers the target too. */
    fun setOverlayTarget(overlay: Boolean) = apply { overlayTarget = overlay }

    /** True lets the touch that dismisses the guide reach the views below. */
    fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener) = apply {
        onVisibilityChangedListener = listener
    }

    fun addComponent(component: Component) = apply { components.add(component) }

    fun createGuide(): Guide {
        return Guide(
            targetView!!, alpha, corner, padding, overlayTarget, outsideTouchable,
            onVisibilityChangedListener, components
        )
    }

    interface OnVisibilityChangedListener {
        fun onShown()

        fun onDismiss()
    }
}
