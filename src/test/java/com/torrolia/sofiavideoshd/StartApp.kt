package com.torrolia.sofiavideoshd

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app under Robolectric, its host here (`mvn -q test -Dtest=StartApp`), and does the host's
 * part: it starts the launcher activity that the manifest names, runs the main looper in step with
 * the clock, starts each activity that is asked for, and prints what each screen shows. Not named
 * like a test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val controller = Robolectric.buildActivity(type, intent).setup()
            repeat(25) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            val activity = controller.get()
            println(activity.javaClass.simpleName)
            show(activity.window.decorView)
            intent = shadowOf(activity).nextStartedActivity
            if (activity.isFinishing) controller.pause().stop().destroy()
        }
    }

    private fun show(view: View) {
        when (view) {
            is AdapterView<*> -> for (i in 0 until view.count) println("  ${view.getItemAtPosition(i)}")
            is TextView -> println("  ${view.text}")
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i))
        }
    }
}
