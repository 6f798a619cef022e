/*
 * Robolectric tests of the Categories section. They cover opening it from the drawer, one tab per
 * stored category, each tab paging its own posts, and the empty, offline and error views. Each
 * test scripts the shared mock server through Api before opening HomeActivity. It then polls with
 * waitFor, since the loads finish on other threads.
 */
package `in`.the.aajtak

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import `in`.the.aajtak.activity.HomeActivity
import `in`.the.aajtak.activity.NewsDetailActivity
import `in`.the.aajtak.entities.Categories
import `in`.the.aajtak.fragments.CategoriesNewsFragment
import `in`.the.aajtak.fragments.NewsListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {

    private fun openCategories(vararg categories: Categories): HomeActivity {
        val home = openHome(*categories)
        // The second drawer row is Categories; HomeTest checks the row titles.
        waitFor { home.findViewById<RecyclerView>(R.id.navRecyclerView)!!.getChildAt(1) }.performClick()
        return home
    }

    /** The list of the tab that shows [category]. */
    private fun HomeActivity.tab(category: Long): View = waitFor {
        // single() fails unless exactly one CategoriesNewsFragment is attached. The tab is matched
        // by the category id in its list fragment's arguments, and waitFor retries until that
        // fragment has a view.
        supportFragmentManager.fragments.filterIsInstance<CategoriesNewsFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<NewsListFragment>()
                .firstOrNull { it.arguments!!.getLong(NewsListFragment.PARAM_NEWS_CATEGORY) == category }?.view
    }

    @Test
    fun eachTabListsItsOwnCategoryAndPagesOn() {
        // Category 2 has 10 posts on page 1 and 1 on page 2, but page 2 fails on its first request
        // only. Page 3 is not listed, so it gets 400, which ends the list.
        Api.answer("/wp/posts?categories=2&page=1" to posts(1..10), "/wp/posts?categories=2&page=2" to posts(11..11),
                "/wp/posts?categories=3&page=1" to posts(20..21), failingOnce = "/wp/posts?categories=2&page=2")
        val home = openCategories(category(2, "India"), category(3, "World"))
        val tabs = waitFor { home.findViewById<TabLayout>(R.id.tabLayout) }
        assertEquals(listOf("India", "World"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val world = home.tab(3).findViewById<RecyclerView>(R.id.recyclerview)!!
        assertEquals("Post 20", waitFor { world.getChildAt(0) }.findViewById<TextView>(R.id.newsTitle)!!.text.toString())
        val india = home.tab(2).findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor { india.adapter!!.itemCount == 10 }
        assertEquals("Post 1", india.getChildAt(0).findViewById<TextView>(R.id.newsTitle)!!.text.toString())
        // Reaching the tenth row asks for page 2. The test waits until that failing request is
        // done and the footer spinner is hidden.
        india.scrollToPosition(9)
        waitFor { "/wp/posts?categories=2&page=2" in Api.paths() && !home.tab(2).findViewById<View>(R.id.loadMoreProgress)!!.isShown }
        india.scrollBy(0, -100_000)
        india.scrollBy(0, 100_000)
        waitFor { india.adapter!!.itemCount == 11 }
        assertEquals(2, Api.paths().count { it == "/wp/posts?categories=2&page=2" })
        // Row 11 is now the last, so page 3 is asked for. Its 400 must stop paging while keeping
        // all 11 rows and showing no error view.
        india.scrollToPosition(10)
        waitFor { "/wp/posts?categories=2&page=3" in Api.paths() }
        waitFor { !home.tab(2).findViewById<View>(R.id.loadMoreProgress)!!.isShown }
        assertEquals(11, india.adapter!!.itemCount)
        assertFalse(home.tab(2).shows(R.id.viewTechnicalError))

        // Tapping position 10 must open the detail pager over all 11 posts of this tab, starting
        // at that position.
        waitFor { india.findViewHolderForAdapterPosition(10) }.itemView.performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        val pager = Robolectric.buildActivity(NewsDetailActivity::class.java, detail).setup().get()
                .findViewById<ViewPager>(R.id.viewpager)!!
        assertEquals(11, pager.adapter!!.count)
        assertEquals(10, pager.currentItem)
    }

    @Test
    fun anEmptyFailedOrRefusedFirstPageShowsItsView() {
        // Each pair is a first-page reply and the view it must leave shown: an empty list, a
        // dropped connection and a 500.
        for ((reply, view) in listOf(answer("[]") to R.id.viewNoContent, failure() to R.id.viewNoInternet,
                answer(code = 500) to R.id.viewTechnicalError)) {
            // Only category requests get the scripted reply. Every other path, such as the
            // trending list behind, gets an empty list.
            Api.answer { if (it.path!!.contains("categories=")) reply else answer("[]") }
            val tab = openCategories(category(2, "India")).tab(2)
            waitFor { tab.shows(view) }
            assertFalse(tab.shows(R.id.viewProgress))
        }
    }
}
