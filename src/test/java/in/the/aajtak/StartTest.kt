/*
 * Robolectric tests of SplashActivity. They check the version text and a single request for
 * categories with parent 0. The result must be stored in App before HomeActivity opens and the
 * splash finishes. They also check the No Internet snackbar and its retry, both when no network is
 * reported and when the request fails or gets a 500.
 */
package `in`.the.aajtak

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import `in`.the.aajtak.activity.HomeActivity
import `in`.the.aajtak.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * One category with parent 0, in the WordPress JSON shape the categories call returns.
     */
    private val categories = """[{"id":2,"count":3,"description":"","link":"","name":"India","slug":"india","parent":0}]"""

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun showsTheVersionLoadsTheCategoriesAndOpensHome() {
        Api.answer { answer(categories) }
        val splash = splash()
        assertEquals("Version 1.1.0", splash.findViewById<TextView>(R.id.textVersion)!!.text.toString())

        val next = waitFor { shadowOf(splash).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // The splash must make exactly one request, for categories with parent 0.
        assertEquals(listOf("/wp/categories?parent=0"), Api.paths())
        assertEquals("India", App.instance.categoriesList!!.single().name)
        assertEquals(true, splash.isFinishing)
    }

    @Test
    fun offlineShowsTheSnackbarWithoutAskingAndRetryLoads() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes App.isInternetAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        Api.answer { answer(categories) }
        val splash = splash()
        assertEquals("No Internet Connection", waitFor { splash.snackbarText() }.toString())
        assertEquals(View.GONE, splash.findViewById<View>(R.id.progressView)!!.visibility)
        // Offline, the splash must not send any request.
        assertEquals(emptyList<String>(), Api.paths())

        splash.findViewById<View>(R.id.snackbar_action)!!.performClick()
        waitFor { shadowOf(splash).nextStartedActivity }
    }

    @Test
    fun anErrorAnswerOrAFailureShowsTheSnackbarAndRetryLoadsAgain() {
        // A 500 and a dropped connection must each give the same snackbar, and retry must then
        // reach HomeActivity.
        for (reply in listOf(answer(code = 500), failure())) {
            Api.answer { reply }
            val splash = splash()
            assertEquals("No Internet Connection", waitFor { splash.snackbarText() }.toString())
            assertEquals(null, shadowOf(splash).nextStartedActivity)

            Api.answer { answer(categories) }
            splash.findViewById<View>(R.id.snackbar_action)!!.performClick()
            waitFor { shadowOf(splash).nextStartedActivity }
        }
    }
}
