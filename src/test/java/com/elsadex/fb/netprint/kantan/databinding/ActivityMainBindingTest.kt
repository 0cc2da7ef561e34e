/*
 * Inflates the main screen's generated view binding without an activity and checks how the layout
 * nests its views: the side menu inside the drawer, the list between its header and footer inside
 * SwipeToLoadLayout, and the bottom buttons sharing one RelativeLayout with the urgent-notice
 * banner.
 */
package com.elsadex.fb.netprint.kantan.databinding

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.elsadex.fb.netprint.kantan.R
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivityMainBindingTest {

    @Test
    fun mainScreenInflatesWithItsMenuListAndButtons() {
        // The application context has no activity theme, so AppTheme is wrapped in for theme
        // attributes to resolve during inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = ActivityMainBinding.inflate(LayoutInflater.from(context))

        // MainActivity opens the side menu by Gravity.START.
        binding.drawerLayout.openDrawer(Gravity.START)
        assertTrue(binding.drawerLayout.isDrawerVisible(Gravity.START))
        // The side menu is an included layout; its root must be a direct child of the drawer for
        // the drawer to slide it.
        assertSame(binding.drawerLayout, binding.slideMenu.root.parent)
        // The list sits in SwipeToLoadLayout between its header and footer.
        assertSame(binding.swipeToLoadLayout, binding.swipeRefreshHeader.root.parent)
        assertSame(binding.swipeToLoadLayout, binding.swipeTarget.parent)
        assertSame(binding.swipeToLoadLayout, binding.swipeLoadMoreFooter.root.parent)
        // The urgent-notice banner moves the bottom buttons above itself: one RelativeLayout holds them.
        assertSame(binding.llUrgentNotice.parent, binding.addPhotoButton.parent)
        assertSame(binding.llUrgentNotice.parent, binding.deleteSelected.parent)
        val addParams = binding.addPhotoButton.layoutParams as RelativeLayout.LayoutParams
        // RelativeLayout stores a rule with no anchor as -1 and an unset rule as 0, so any
        // non-zero value means the button is pinned to the bottom.
        assertTrue(addParams.rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0)
    }
}
