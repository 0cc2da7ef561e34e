package com.elsadex.fb.netprint.kantan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.elsadex.fb.netprint.kantan.activity.MainActivity
import com.elsadex.fb.netprint.kantan.db.DaoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun launchSplash(): SplashActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    }

    @Test
    fun launcherSplashLeadsAfterThreeSecondsToTheEmptyList() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // As freshly installed: the database connection outlives earlier tests in this JVM.
        DaoManager.instance.getDaoSession().registrationStatusResultDao.deleteAll()
        val splash = launchSplash()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(View.GONE, main.findViewById<View>(R.id.swipeToLoadLayout)!!.visibility)
        assertTrue(main.findViewById<View>(R.id.rlEmptyHint)!!.isShown)
    }

    @Test
    fun notificationPromptAnsweredOpensMainAtOnce() {
        val splash = launchSplash()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(splash).lastRequestedPermission.requestedPermissions[0])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Only the system's permission prompt has opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).nextStartedActivity.action)
        assertNull(shadowOf(app).nextStartedActivity)
        // A denial continues too, without the splash delay.
        splash.onRequestPermissionsResult(1, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun relaunchBroughtToFrontEndsTheSplash() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertTrue(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
