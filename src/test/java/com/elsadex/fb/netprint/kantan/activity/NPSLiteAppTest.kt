package com.elsadex.fb.netprint.kantan.activity

import android.app.Activity
import android.app.NotificationManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NPSLiteAppTest {

    @Test
    fun startupStateAndBackgroundFlag() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, NPSLiteApp.getContext())
        // PrintSettingActivity posts its upload notices to this channel.
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("NPSLite_Upload"))

        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        assertFalse(NPSLiteApp.isRunInBackground())
        first.pause().stop()
        assertFalse(NPSLiteApp.isRunInBackground)
        // Only when no screen is started is the app in the background, until one starts again.
        second.pause().stop()
        assertTrue(NPSLiteApp.isRunInBackground())
        second.restart()
        assertFalse(NPSLiteApp.isRunInBackground)
    }
}
