/*
 * Runs the print service stub on a private copy of its data and paces the Robolectric main looper
 * for job tests. start copies the stub's data files into a fresh temporary directory, points the
 * printservice.data property at that copy and starts the stub, so page can rewrite
 * pages.properties without touching the checked-in files. stop undoes these steps in reverse order
 * and deletes the copy. The companion's helpers alternate looper idling with real sleeps so that
 * replies from background work reach the main thread.
 */
package com.elsadex.fb.netprint.kantan.jobs

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import printservice.PrintServiceStub
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The print service stub on a copy of its data files, which a test may change; and the waits the jobs need. */
class StubbedService {
    /**
     * A new directory per instance, so the edits made by page stay within one instance.
     */
    private val data: File = Files.createTempDirectory("printservice").toFile()
    private val pages = File(data, "pages.properties")

    fun start() {
        // Only data files are copied, and the .java sources beside them are skipped; the directory
        // is new, so no copied name already exists there.
        File("stubs/printservice").listFiles { f -> !f.name.endsWith(".java") }!!.forEach { it.copyTo(File(data, it.name)) }
        System.setProperty("printservice.data", data.path)
        PrintServiceStub.start(443, Files.createTempDirectory("store"))
    }

    fun stop() {
        PrintServiceStub.stop()
        System.clearProperty("printservice.data")
        data.deleteRecursively()
    }

    /** Changes one value of the served pages (pages.properties). */
    fun page(key: String, value: String) =
        pages.writeText(pages.readText().replace(Regex("(?m)^$key=.*$"), "$key=$value"))

    companion object {
        /** Lets the stub's replies and the screens' frames reach the main thread until [done]. */
        fun settle(done: () -> Boolean = { false }) {
            // At most 60 rounds, each moving the looper clock 50 ms and sleeping 50 ms of real
            // time; with the default condition all rounds run, and nothing fails if done never
            // turns true.
            repeat(60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (done()) return
                Thread.sleep(50)
            }
        }

        /** The next screen of [cls] the app starts, skipping others; fails after a while. */
        fun awaitStart(cls: Class<*>): Intent {
            var found: Intent? = null
            settle {
                // Drains the started-activity queue until an intent for cls appears; intents for
                // other screens are consumed on the way, and a null ends the sequence for this
                // round.
                generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                    .firstOrNull { it.component?.className == cls.name }?.also { found = it } != null
            }
            return found ?: throw AssertionError("${cls.simpleName} was not started")
        }

        /** A user's tap: the app ignores taps less than 500 ms apart (Utils.isFastClick). */
        fun tap(v: View?) {
            // Both the wall clock and the looper clock move past the 500 ms window before the
            // click.
            Thread.sleep(510)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510))
            v!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
