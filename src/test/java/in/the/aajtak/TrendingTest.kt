/*
 * Robolectric tests of the Trending section HomeActivity opens with. They cover the first page and
 * its large first card, and paging at the last row with a failed page retried on a later scroll.
 * They also cover stopping at the 400 past the last page, and the empty, offline and error views
 * for the first page.
 */
package `in`.the.aajtak

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import `in`.the.aajtak.utils.Utilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrendingTest {

    @Test
    fun showsTheFirstPageWithABigCardFirst() {
        Api.answer { answer(posts(1..3)) }
        val list = openHome().findViewById<RecyclerView>(R.id.recyclerview)!!
        val row = waitFor { list.getChildAt(1) }
        assertEquals(listOf("/wp/posts?page=1"), Api.paths())
        assertEquals("Post 1", list.getChildAt(0).findViewById<TextView>(R.id.newsTitle)!!.text.toString())
        // The first row has its own view type and the rest share another.
        assertEquals(listOf(1, 2, 2), (0..2).map { list.adapter!!.getItemViewType(it) })
        assertEquals(Utilities.getTimeDiff(postDate()), row.findViewById<TextView>(R.id.newsDate)!!.text.toString())
        assertFalse(list.rootView.shows(R.id.viewProgress))
    }

    @Test
    fun theLastRowLoadsTheNextPageAndALaterErrorKeepsTheRows() {
        // Page 1 has 10 posts and page 2 has 2, but page 2 fails on its first request. Page 3 is
        // not listed, so it gets 400.
        Api.answer("/wp/posts?page=1" to posts(1..10), "/wp/posts?page=2" to posts(11..12), failingOnce = "/wp/posts?page=2")
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor { list.adapter!!.itemCount == 10 }
        list.scrollToPosition(9)
        waitFor { "/wp/posts?page=2" in Api.paths() && !home.findViewById<View>(R.id.loadMoreProgress)!!.isShown }
        assertFalse(home.window.decorView.shows(R.id.viewNoInternet))
        // Scrolling to the top and back brings the last row into view again, which retries page 2.
        list.scrollBy(0, -100_000)
        list.scrollBy(0, 100_000)
        waitFor { list.adapter!!.itemCount == 12 }
        // Page 2 must be asked for twice, with no other request in between.
        assertEquals(listOf("/wp/posts?page=1", "/wp/posts?page=2", "/wp/posts?page=2"), Api.paths())
        // Row 10, the first of page 2, gets the same type as row 0.
        assertEquals(1, list.adapter!!.getItemViewType(10))
        list.scrollToPosition(11)
        // The fourth request is page 3, answered 400. The 12 rows must stay, and no error view may
        // appear.
        waitFor { Api.paths().size == 4 }
        waitFor { !home.findViewById<View>(R.id.loadMoreProgress)!!.isShown }
        assertEquals(12, list.adapter!!.itemCount)
        assertFalse(home.window.decorView.shows(R.id.viewTechnicalError))
    }

    @Test
    fun anEmptyFailedOrRefusedFirstPageShowsItsView() {
        for ((reply, view) in listOf(answer("[]") to R.id.viewNoContent, failure() to R.id.viewNoInternet,
                answer(code = 500) to R.id.viewTechnicalError)) {
            Api.answer { reply }
            val root = openHome().window.decorView
            waitFor { root.shows(view) }
            assertFalse(root.shows(R.id.viewProgress))
        }
    }
}
