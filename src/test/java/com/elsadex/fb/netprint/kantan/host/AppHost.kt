/*
 * Walks the app's chain of screens on a 360x640 dp xhdpi phone with native graphics, so drawing
 * gives real pixels. Each pass builds the activity an intent names, lets the app's replies and
 * timers run, saves a PNG of its decor view, then takes the next activity the app started, until
 * none is started or the intent names no class. The previous controller is paused before the next
 * setup and stopped after it, as Android does when one activity replaces another. The stub is
 * started first so the app's network calls get answers.
 */
package com.elsadex.fb.netprint.kantan.host

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import printservice.PrintServiceStub
import java.io.File
import java.time.Duration

/**
 * The app's host: starts the app on Robolectric as a phone's launcher would, with the print service
 * stub serving the app's hosts, and writes a picture of each screen it reaches to target/screens/.
 * Not part of `mvn test`; run it with `mvn test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The phone's user has allowed notifications, so the splash shows no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Cleared first so pictures from an earlier run do not mix with this one.
        val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
        PrintServiceStub.start(443, File("target/printservice").toPath())
        // The activity with the MAIN/LAUNCHER filter in the manifest.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var previous: ActivityController<Activity>? = null
        var count = 0
        while (intent != null) {
            // An intent that names no class cannot be built, so it ends the walk.
            val className = intent.component?.className ?: break
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(className) as Class<Activity>, intent)
            previous?.pause()
            controller.setup()
            previous?.stop()
            // Lets the app's replies from its background threads reach the screen, as on a phone.
            repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
            val decor = controller.get().window.decorView
            // The decor view has been measured and laid out by setup, so its width and height give
            // the full screen.
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            // The count numbers the pictures in order; the third screen, if it were MainActivity,
            // is saved as 03-MainActivity.png.
            File(screens, "%02d-%s.png".format(++count, className.substringAfterLast('.'))).outputStream()
                .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Runs the screen's timers on Robolectric's clock, such as the 3-second splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            previous = controller
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(app).nextStartedActivity
        }
        PrintServiceStub.stop()
    }
}
