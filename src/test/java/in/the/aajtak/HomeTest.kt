/*
 * Robolectric test of HomeActivity's drawer. It checks the three row titles and that rows swap the
 * Trending, Categories and Live TV fragments in one container. It also checks the selected row's
 * colour and that the Live TV button hides while live video shows. Finally, back must close an
 * open drawer before it finishes the activity.
 */
package `in`.the.aajtak

import android.graphics.Color
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView
import `in`.the.aajtak.fragments.CategoriesNewsFragment
import `in`.the.aajtak.fragments.LiveVideoFragment
import `in`.the.aajtak.fragments.TrendingNewsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun theDrawerSwapsTheSectionsAndBackClosesItFirst() {
        // Video search paths get an empty item list and all other paths an empty post list, so
        // every section loads with no content.
        Api.answer { answer(if (it.path!!.startsWith("/yt/")) """{"items":[]}""" else "[]") }
        val home = openHome(category(2, "India"))
        val shown = { home.supportFragmentManager.findFragmentById(R.id.container) }
        waitFor { shown() is TrendingNewsFragment }
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        val nav = home.findViewById<RecyclerView>(R.id.navRecyclerView)!!
        val liveTv = home.findViewById<View>(R.id.liveTv)!!
        val title = { row: Int -> waitFor { nav.getChildAt(row) }.findViewById<TextView>(R.id.title)!! }
        assertEquals(listOf("Trending News", "Categories", "Live TV"), (0..2).map { title(it).text.toString() })

        drawer.openDrawer(Gravity.START, false)
        nav.getChildAt(1).performClick()
        waitFor { shown() is CategoriesNewsFragment }
        // The selected row turns colorPrimary while the previously selected row goes back to
        // white.
        waitFor { title(1).currentTextColor == home.resources.getColor(R.color.colorPrimary) }
        assertEquals(Color.WHITE, title(0).currentTextColor)
        assertEquals(View.VISIBLE, liveTv.visibility)
        // Robolectric draws nothing, so the test moves the drawer's closing animation on.
        val closed = { waitFor { drawer.computeScroll(); !drawer.isDrawerOpen(Gravity.START) } }
        closed()

        nav.getChildAt(0).performClick()
        waitFor { shown() is TrendingNewsFragment }
        // Switching replaces the fragment, so only the shown one remains in the manager.
        assertEquals(listOf(shown()), home.supportFragmentManager.fragments)

        liveTv.performClick()
        waitFor { shown() is LiveVideoFragment }
        assertEquals(View.GONE, liveTv.visibility)
        waitFor { title(2).currentTextColor == home.resources.getColor(R.color.colorPrimary) }

        drawer.openDrawer(Gravity.START, false)
        // With the drawer open, back only closes the drawer.
        home.onBackPressed()
        assertFalse(home.isFinishing)
        closed()
        // Once the drawer is closed, back finishes the activity.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
