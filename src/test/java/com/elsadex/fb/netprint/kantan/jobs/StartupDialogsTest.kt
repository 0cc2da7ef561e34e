/*
 * Walks the main screen's start-up chain under Robolectric, against a StubbedService whose pages
 * each test can set with page. Each screen in the chain is taken with awaitStart and built from
 * that intent, and settle lets the chain run on until a condition holds. startupEnded reads
 * MainActivity's private isDisableQRCode flag by reflection; false means the chain has run to its
 * end.
 */
package com.elsadex.fb.netprint.kantan.jobs

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.BulletinActivity
import com.elsadex.fb.netprint.kantan.activity.MainActivity
import com.elsadex.fb.netprint.kantan.activity.TermsAndConditionsActivity
import com.elsadex.fb.netprint.kantan.activity.UrgentNoticeActivity
import com.elsadex.fb.netprint.kantan.activity.WebViewActivity
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.jobs.StubbedService.Companion.awaitStart
import com.elsadex.fb.netprint.kantan.jobs.StubbedService.Companion.settle
import com.elsadex.fb.netprint.kantan.jobs.StubbedService.Companion.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** The start-up chain on the main screen: terms, urgent notice, bulletin, update notice. */
@RunWith(RobolectricTestRunner::class)
class StartupDialogsTest {
    private val service = StubbedService()
    /**
     * A getter rather than a stored value, so every use asks NPLocalPreferencesManager for its
     * current instance.
     */
    private val prefs get() = NPLocalPreferencesManager.getInstance()

    @Before
    fun start() = service.start()

    @After
    fun stop() = service.stop()

    private fun startupEnded(main: MainActivity) =
        !MainActivity::class.java.getDeclaredField("isDisableQRCode").apply { isAccessible = true }.getBoolean(main)

    @Test
    fun termsAtFirstStartDisagreeShowsThemAgainAndAgreeGoesOnWithStartup() {
        // On a first start the terms screen is the first one started.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java, awaitStart(TermsAndConditionsActivity::class.java)).setup().get()
        // After the confirmation dialog's positive button, the terms screen is started again.
        tap(terms.findViewById(R.id.disagreeBtn))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java, awaitStart(TermsAndConditionsActivity::class.java)).setup().get()
        tap(terms.findViewById(R.id.agreeBtn))
        assertFalse(prefs.isShowTermsAndConditions())
        // Agreeing clears the show flag, and the chain then goes on until startupEnded holds.
        settle { startupEnded(main) }
        assertTrue(startupEnded(main))

        // Recreated by the system with no caller to tell, the terms screen still closes on a tap.
        val recreated = Robolectric.buildActivity(TermsAndConditionsActivity::class.java).setup().get()
        tap(recreated.findViewById(R.id.disagreeBtn))
        assertTrue(recreated.isFinishing)
    }

    @Test
    fun changedTermsVersionShowsThemAgainAndTheAgreedVersionIsKept() {
        // The terms were agreed before, but at an older version than the page will report.
        prefs.saveTermsAndConditionsShow(false)
        prefs.saveTermsOfUse("20230401")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java, awaitStart(TermsAndConditionsActivity::class.java)).setup().get()
        // No script runs here: the page's script hands its HTML to the app's bridge as on a phone.
        val bridge = shadowOf(terms.findViewById<WebView>(R.id.terms_webView)!!).getJavascriptInterface("java_obj")
        (bridge as TermsAndConditionsActivity.InJavaScriptLocalObj)
            .showDescription(URL("https://www.print-service.example/support/m_kantan/eula.html").readText())
        // The bridge is called with the fetched page HTML, so the activity has the newer version
        // to store when agree is tapped.
        tap(terms.findViewById(R.id.agreeBtn))
        assertEquals("20240401", prefs.getTermsofuse())
        assertFalse(prefs.isShowTermsAndConditions())
    }

    @Test
    fun allFailedShowsBannerAndNoticeAndDisablesAddingUntilTheServiceIsBack() {
        prefs.saveTermsAndConditionsShow(false)
        // An allfailed emergency status makes the main screen open the urgent notice, show the
        // banner and disable adding photos.
        service.page("emergency.status", "allfailed")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val notice = Robolectric.buildActivity(UrgentNoticeActivity::class.java, awaitStart(UrgentNoticeActivity::class.java)).setup().get()
        val main = controller.get()
        val banner = main.findViewById<View>(R.id.llUrgentNotice)!!
        settle { banner.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, banner.visibility)
        assertFalse(main.findViewById<View>(R.id.addPhotoButton)!!.isEnabled)
        tap(notice.findViewById(R.id.closeTV))
        assertTrue(notice.isFinishing)

        // Back on the main screen the notice is checked again.
        service.page("emergency.status", "normal")
        // Driving the lifecycle through stop, restart and resume brings the main screen back to
        // the front, where the status is fetched again, now normal.
        controller.pause().stop().restart().start().resume()
        settle { banner.visibility == View.GONE }
        assertEquals(View.GONE, banner.visibility)
        assertTrue(main.findViewById<View>(R.id.addPhotoButton)!!.isEnabled)
    }

    @Test
    fun newerBulletinShowsOnceADayAndSeeMoreLeadsOnWithStartup() {
        prefs.saveTermsAndConditionsShow(false)
        // Seen at 11:00, served at 12:30 the same day (pages use the 24-hour clock).
        prefs.saveBulletinDateTime(ZonedDateTime.of(2024, 5, 1, 11, 0, 0, 0, ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'GMT'xxx")))
        // A bulletin time later than the saved seen time makes the bulletin newer, so
        // BulletinActivity opens. The saved time is formatted with a GMT offset in the system
        // zone.
        service.page("bulletin.time", "2024/05/01 12:30")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val bulletin = Robolectric.buildActivity(BulletinActivity::class.java, awaitStart(BulletinActivity::class.java)).setup().get()
        // See more opens the advertising page in WebViewActivity, and the chain still reaches its
        // end.
        tap(bulletin.findViewById(R.id.seeMoreTV))
        assertTrue(awaitStart(WebViewActivity::class.java).getStringExtra("url")!!.endsWith("/advertise.html"))
        settle { startupEnded(controller.get()) }
        assertTrue(startupEnded(controller.get()))

        controller.pause().stop().restart().start().resume()
        settle()
        // nextStartedActivity removes and returns one intent per call and returns null when none
        // are left. The sequence therefore scans every intent started since, and none may be the
        // bulletin, which was already shown that day.
        assertNull(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .firstOrNull { it.component?.className == BulletinActivity::class.java.name })
    }

    @Test
    fun updateNoticeClosesWithOkAndKeepsDontShowAgain() {
        prefs.saveTermsAndConditionsShow(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No Play Store runs here, so the check fails and start-up goes on without the notice.
        settle { startupEnded(main) }
        assertTrue(startupEnded(main))
        // The notice that the check's "update available" answer opens.
        MainActivity::class.java.getDeclaredMethod("showUpdateVersionNotificationDialog").apply { isAccessible = true }.invoke(main)
        // Ticking the check box and pressing OK closes the dialog and stores true for the
        // don't-show-again choice.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.cbUpdateNotice)!!.performClick()
        dialog.findViewById<View>(R.id.tvUpdateNoticeOK)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getUpdateVersionNotice())
    }
}
