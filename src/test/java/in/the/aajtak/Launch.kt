/*
 * Starts the app from its launcher intent against a local server process and follows the splash to
 * the activity it opens. It waits for the trending list, prints the toolbar, drawer and visible
 * rows, and draws the window to target/launch.png. Apart from the waits it asserts nothing. The
 * server process is destroyed in finally, even when a wait times out.
 */
package `in`.the.aajtak

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.Socket

/**
 * Starts the app as a device would, against the stand-in servers of stubs/: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun start() {
        val servers = ProcessBuilder("python3", "stubs/server/server.py").inheritIO().start()
        try {
            // Polls until port 8080 accepts a connection, the port of the default addresses in
            // WpApi and YoutubeApi.
            waitFor { runCatching { Socket("localhost", 8080).close() }.isSuccess }
            startPicasso()
            val app = RuntimeEnvironment.getApplication()
            // The splash class is not named here; it is whichever activity the manifest gives the
            // launcher intent.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
            println("Splash: " + splash.findViewById<TextView>(R.id.textVersion)!!.text)
            // Robolectric only records the intent the splash starts, so the test builds that
            // activity itself.
            val next = waitFor { shadowOf(splash).nextStartedActivity }
            @Suppress("UNCHECKED_CAST")
            val home = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            val rows = home.findViewById<RecyclerView>(R.id.recyclerview)!!
            waitFor { rows.adapter?.itemCount ?: 0 > 0 }
            // Forty rounds of a 50 ms sleep plus one looper pass give image loads at least two
            // seconds of real time.
            repeat(40) { Thread.sleep(50); waitFor<Any> { true } } // lets Picasso bring the images
            val text = { row: View, id: Int -> row.findViewById<TextView>(id)!!.text }
            println("Screen: " + home.javaClass.simpleName + ", toolbar: " + home.findViewById<Toolbar>(R.id.toolbar)!!.title)
            val nav = home.findViewById<RecyclerView>(R.id.navRecyclerView)!!
            println("Drawer: " + (0 until nav.childCount).map { text(nav.getChildAt(it), R.id.title) })
            println("Trending rows loaded: " + rows.adapter!!.itemCount + ", shown:")
            for (i in 0 until rows.childCount) {
                println("  " + text(rows.getChildAt(i), R.id.newsTitle) + " | " + text(rows.getChildAt(i), R.id.newsDate))
            }
            val root: View = home.window.decorView
            // With NATIVE graphics mode, draw renders real pixels into this bitmap.
            val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(shot))
            File("target/launch.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/launch.png")
        } finally {
            servers.destroy()
        }
    }
}
