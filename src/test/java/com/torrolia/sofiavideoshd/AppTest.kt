/*
 * Checks the app under Robolectric: the launcher splash, the videos it stores, the timed start of
 * the home screen, and the home list. Each test builds activities and then drains their lifecycle
 * coroutines with awaitCoroutines before it reads results. Stored rows are read back through a new
 * DataRepository on the same application, so it opens the same videos.db the activities wrote to.
 */
package com.torrolia.sofiavideoshd

import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.torrolia.sofiavideoshd.entity.Video
import com.torrolia.sofiavideoshd.repo.DataRepository
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * Every DataRepository built from this context opens the same database file.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Creates the launcher activity that the manifest names; only onCreate runs. */
    private fun launch(): ActivityController<SplashActivity> {
        // The !! fails the test if the manifest names no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).create()
    }

    /**
     * Runs the main looper until the coroutines that the activity still runs end, ten seconds at
     * most, and checks that none failed. A coroutine whose work ended before it could suspend has
     * already ended.
     */
    private fun awaitCoroutines(activity: AppCompatActivity) {
        // Snapshot of the scope's child jobs; coroutines launched after this point are not
        // awaited.
        val jobs = activity.lifecycleScope.coroutineContext.job.children.toList()
        val deadline = System.currentTimeMillis() + 10_000
        // Idling the looper alone cannot finish work that runs on other threads, such as
        // DataRepository's Dispatchers.IO calls, so the short sleep gives them time.
        while (jobs.any { it.isActive } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A job still active at the deadline fails the test, and so does a cancelled one; a job
        // that threw also counts as cancelled.
        assertTrue(jobs.none { it.isActive || it.isCancelled })
    }

    @Test
    fun launcherOpensFullscreenSplashInsideApp() {
        val splash = launch().get()
        assertTrue(splash.application is App)
        assertNotNull(splash.myRepository)
        // Masking keeps only the fullscreen bit, whatever other flags the window carries.
        assertEquals(FLAG_FULLSCREEN, splash.window.attributes.flags and FLAG_FULLSCREEN)
        val content = splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // Only the classes are compared: the shown root must be the same view type as a fresh
        // inflation of activity_splash.
        assertEquals(splash.layoutInflater.inflate(R.layout.activity_splash, null).javaClass, content.javaClass)
        awaitCoroutines(splash)
    }

    @Test
    fun splashStoresEachVideoOnceAndAgainOnTheNextLaunch() {
        val controller = launch()
        awaitCoroutines(controller.get())
        val repository = DataRepository(app)
        val videos = runBlocking { repository.getAll() }
        // Sixty distinct ids are expected; the set counts an id listed twice only once.
        assertEquals(60, videos.map { it.videoId }.toSet().size)
        val schoolItems = videos.filter { it.title.startsWith("DIY school items") }.map { it.videoId }
        assertEquals(setOf("eNhHe9MVJ3o", "RCn8Ua3p2QI"), schoolItems.toSet())

        // Destroys the first splash so that the second launch runs onCreate again against the
        // filled table.
        controller.destroy()
        awaitCoroutines(launch().get())
        // The second pass must neither add nor drop rows, which holds because insert replaces a
        // row with the same id.
        assertEquals(videos.toSet(), runBlocking { repository.getAll() }.toSet())
    }

    @Test
    fun splashStartsHomeAfterTwoSecondsAndFinishes() {
        val start = SystemClock.uptimeMillis()
        val splash = launch().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Idles to one millisecond before the two-second mark. For example, if creation took 30
        // ms, this idles 1969 ms.
        looper.idleFor(Duration.ofMillis(start + 1999 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)

        // This last millisecond crosses the mark, so Home must be started now.
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        awaitCoroutines(splash)

        // Rotated during the delay: Home starts once, two seconds after the new splash is created.
        val rotated = launch()
        // Half the delay passes first, so a start left behind by the destroyed instance would fall
        // inside the next wait and trip the null check.
        looper.idleFor(Duration.ofMillis(1000))
        // The new instance's two seconds count from its own creation.
        val restart = SystemClock.uptimeMillis()
        rotated.recreate()
        looper.idleFor(Duration.ofMillis(restart + 1999 - SystemClock.uptimeMillis()))
        // Reads the application's record, which sees starts from either instance.
        assertNull(shadowOf(app).nextStartedActivity)
        looper.idleFor(Duration.ofMillis(1))
        assertNotNull(shadowOf(app).nextStartedActivity)
        // nextStartedActivity consumes the intent, so this null shows there was exactly one start.
        assertNull(shadowOf(app).nextStartedActivity)
        awaitCoroutines(rotated.get())
    }

    @Test
    fun homeListsStoredTitlesWithBarsShown() {
        // Two rows share a title but not an id, so both must be listed.
        val videos = listOf(Video("a1", "Paper box"), Video("b2", "Clay ring"), Video("c3", "Paper box"))
        val repository = DataRepository(app)
        // The rows must exist before Home is created, because Home reads the table once in
        // onCreate.
        runBlocking { videos.forEach { repository.insert(it) } }
        val home = Robolectric.buildActivity(HomeActivity::class.java).create().get()
        awaitCoroutines(home)
        val adapter = home.findViewById<ListView>(R.id.videos)!!.adapter
        // Both sides are sorted because getAll has no ordering.
        assertEquals(videos.map { it.title }.sorted(), List(adapter.count) { adapter.getItem(it) as String }.sorted())
        // Zero means the fullscreen bit is clear on Home's window.
        assertEquals(0, home.window.attributes.flags and FLAG_FULLSCREEN)
        assertTrue(home.supportActionBar!!.isShowing)
    }
}
