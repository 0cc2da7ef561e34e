/*
 * Checks the settings screens under Robolectric: the analytics switch on the information-setting
 * detail, the licences page and the version dialog. Each screen opened by a tap is taken with
 * awaitStart and built from that intent. Analytics events are read from the list kept on
 * NPSLiteApp.mFirebaseAnalytics, so a menu tap adds either one event or none.
 */
package com.elsadex.fb.netprint.kantan.jobs

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.MainActivity
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.activity.SettingActivity
import com.elsadex.fb.netprint.kantan.activity.SettingDetailActivity
import com.elsadex.fb.netprint.kantan.activity.SettingWebViewActivity
import com.elsadex.fb.netprint.kantan.jobs.StubbedService.Companion.awaitStart
import com.elsadex.fb.netprint.kantan.jobs.StubbedService.Companion.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun analyticsSwitchGatesTheEvents() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tap(settings.findViewById(R.id.llInfoSetting))
        val detail = Robolectric.buildActivity(SettingDetailActivity::class.java, awaitStart(SettingDetailActivity::class.java)).setup().get()
        val switch = detail.findViewById<View>(R.id.switch_button)!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val events = NPSLiteApp.mFirebaseAnalytics.events
        val menu = main.findViewById<View>(R.id.openDrawer)!!

        // The first tap turns analytics off, so the menu tap records nothing. The second tap turns
        // it back on, and the same menu tap then adds a select_item event.
        tap(switch)
        // before is taken after all screens are set up, so events logged while they started are
        // not counted.
        val before = events.size
        tap(menu)
        assertEquals(before, events.size)
        tap(switch)
        tap(menu)
        assertEquals(before + 1, events.size)
        assertEquals("select_item", events.last().first)
    }

    @Test
    fun licencesPageAndVersionDialog() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tap(settings.findViewById(R.id.llOpenSourcesSetting))
        val licences = Robolectric.buildActivity(SettingWebViewActivity::class.java, awaitStart(SettingWebViewActivity::class.java)).setup().get()
        assertTrue(shadowOf(licences.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl.endsWith("/oss_license.html"))
        tap(settings.findViewById(R.id.tvVersionId))
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message must read Version, then a version name, then a build number of at least four
        // digits in parentheses; the text is the assertion's message when it fails.
        assertTrue(text, Regex("Version .+ \\(\\d{4,}\\)").matches(text))
    }
}
