/*
 * Robolectric tests of the news detail screen reached from a trending row. They check the pager
 * position, one page's title, body and date, the up button, and the share intent. Each test opens
 * the second of three posts. It then builds the activity from the intent HomeActivity started, as
 * the system would.
 */
package `in`.the.aajtak

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.app.ActionBar
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import `in`.the.aajtak.activity.NewsDetailActivity
import `in`.the.aajtak.entities.Posts
import `in`.the.aajtak.fragments.NewsDetailFragment
import `in`.the.aajtak.utils.Utilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    /** Taps the second trending row and opens the detail screen it asks for. */
    private fun openSecondPost(): NewsDetailActivity {
        // Every path, whatever page, is answered with posts 1 to 3.
        Api.answer { answer(posts(1..3)) }
        val home = openHome()
        waitFor { home.findViewById<RecyclerView>(R.id.recyclerview)!!.getChildAt(1) }.performClick()
        return Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /**
     * Finds the pager page whose PARAM_POST argument has this id, retrying until the pager has
     * created that page's view.
     */
    private fun NewsDetailActivity.page(id: Long): View = waitFor {
        supportFragmentManager.fragments.filterIsInstance<NewsDetailFragment>()
                .firstOrNull { (it.arguments!!.getSerializable(NewsDetailFragment.PARAM_POST) as Posts).id == id }?.view
    }

    @Test
    fun opensThePagerOverTheListAtTheTappedPost() {
        val detail = openSecondPost()
        val pager = detail.findViewById<ViewPager>(R.id.viewpager)!!
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        val page = detail.page(2)
        assertEquals("Post 2", page.findViewById<TextView>(R.id.newsTitle)!!.text.toString())
        // The HTML body must appear as plain text without its tags; trim ignores surrounding
        // whitespace.
        assertEquals("Body of post 2", page.findViewById<TextView>(R.id.newsDesc)!!.text.toString().trim())
        // The expected date comes from the same Utilities call, so the check holds whenever the
        // test runs.
        assertEquals(Utilities.getTimeDiff(postDate()), page.findViewById<TextView>(R.id.newsDate)!!.text.toString())

        assertTrue(detail.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // The up arrow must finish the detail activity.
        shadowOf(detail).clickMenuItem(android.R.id.home)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun theShareButtonSendsThePostsLink() {
        val detail = openSecondPost()
        detail.page(2).findViewById<View>(R.id.fabNewsShare)!!.performClick()
        val share = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // The shared text is the post's link field, which posts() builds from id 2.
        assertEquals("http://news.test/?p=2", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
