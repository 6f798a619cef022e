/*
 * Robolectric tests of the Live TV section. They cover the first video search, the list's two row
 * types, and playing a tapped video in the embedded player. They also cover paging with
 * nextPageToken, retrying after a failed page, answers arriving after the screen is left or
 * stopped, and a failed first load. videos() builds the search JSON, and the player writes its
 * state as text, which the tests read.
 */
package `in`.the.aajtak

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import `in`.the.aajtak.activity.HomeActivity
import `in`.the.aajtak.fragments.LiveVideoFragment
import `in`.the.aajtak.fragments.TrendingNewsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class LiveVideoTest {

    /**
     * Every thumbnail points at the mock server's image path, which Api answers with 404.
     */
    private val thumb = """{"url":"${Api.image}","width":480,"height":360}"""

    /** A search answer with [ids] as its items (null: a result that is no video) and [next] as nextPageToken. */
    private fun videos(next: String?, vararg ids: String?) = """{"kind":"youtube#searchListResponse","etag":"e",""" +
            (if (next == null) "" else """"nextPageToken":"$next",""") + ids.joinToString(",", """"items":[""", "]}") {
        """{"kind":"youtube#searchResult","etag":"e","id":{"kind":"youtube#video"${if (it == null) "" else ""","videoId":"$it""""}},
           "snippet":{"title":"Video $it","description":"","publishedAt":"2026-01-01T10:00:00Z",
           "thumbnails":{"default":$thumb,"medium":$thumb,"high":$thumb}}}"""
    }

    private fun openLive(home: HomeActivity = openHome()): Pair<HomeActivity, LiveVideoFragment> {
        home.findViewById<View>(R.id.liveTv)!!.performClick()
        // waitFor retries the cast until the container holds a LiveVideoFragment.
        return home to waitFor { home.supportFragmentManager.findFragmentById(R.id.container) as? LiveVideoFragment }
    }

    private fun LiveVideoFragment.list() = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Test
    fun listsTheChannelsVideosAndPlaysTheTappedOne() {
        Api.answer { if (it.path!!.startsWith("/yt/")) answer(videos(null, "v1", null, "v3")) else answer("[]") }
        val (_, live) = openLive()
        val list = live.list()
        waitFor { list.adapter!!.itemCount == 3 }
        // The first search carries the fixed channel id and no pageToken.
        assertTrue(Api.paths().any { it.startsWith("/yt/search?") && "channelId=UCO6VhuebHC2-WwzAOKrN9aw" in it && "pageToken" !in it })
        assertEquals(listOf(1, 0, 1), (0..2).map { list.adapter!!.getItemViewType(it) })
        assertEquals("Video v1", waitFor { list.getChildAt(0) }.findViewById<TextView>(R.id.videoTitle)!!.text.toString())

        val screen = waitFor { live.childFragmentManager.findFragmentById(R.id.youtubePlayerContainer)?.view as TextView? }
        // Before any tap, the player is already playing a fixed video id that is not in the list.
        waitFor { screen.text == "Video LSMhOqA4M0A: playing" }
        list.getChildAt(0).performClick()
        waitFor { screen.text == "Video v1: playing" }
        // After the tap, row 0 changes from type 1 to 0 and the other rows keep theirs.
        assertEquals(listOf(0, 0, 1), (0..2).map { list.adapter!!.getItemViewType(it) })
    }

    @Test
    fun theNextPageFollowsTheTokenAndAFailureOffersRetry() {
        var fail = true
        // The first page returns v1 and v2 with token T2. The T2 request fails while fail is true,
        // and afterwards returns v3 with no further token.
        Api.answer {
            when {
                !it.path!!.startsWith("/yt/") -> answer("[]")
                "pageToken=T2" !in it.path!! -> answer(videos("T2", "v1", "v2"))
                fail -> failure()
                else -> answer(videos(null, "v3"))
            }
        }
        val (home, live) = openLive()
        val list = live.list()
        waitFor { list.adapter!!.itemCount == 2 }
        // Reaching the last row asks for the T2 page. Its failure must keep both rows and show a
        // snackbar.
        list.scrollToPosition(1)
        assertEquals("Unable To Load More Data", waitFor { home.snackbarText() }.toString())
        assertEquals(2, list.adapter!!.itemCount)

        fail = false
        // The snackbar action repeats the T2 request, which now returns v3.
        home.findViewById<View>(R.id.snackbar_action)!!.performClick()
        waitFor { list.adapter!!.itemCount == 3 }
        val asked = Api.paths().size
        // The last answer had no nextPageToken, so reaching the end must send no request.
        list.scrollToPosition(2)
        waitFor { list.findViewHolderForAdapterPosition(2) }
        assertEquals(asked, Api.paths().size)
    }

    @Test
    fun aListArrivingAfterTheScreenIsLeftOrStoppedDoesNoHarm() {
        // The latch holds each video answer on the server thread until the first screen is left
        // and the second activity is stopped.
        val gate = CountDownLatch(1)
        Api.answer { if (it.path!!.startsWith("/yt/")) answer(videos(null, "v1")).also { gate.await() } else answer("[]") }
        val (home, left) = openLive()
        home.findViewById<RecyclerView>(R.id.navRecyclerView)!!.getChildAt(0).performClick()
        waitFor { home.supportFragmentManager.findFragmentById(R.id.container) is TrendingNewsFragment }
        // A second HomeActivity, paused and stopped while its video answer is still held.
        val stopped = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val (_, live) = openLive(stopped.get())
        stopped.pause().stop()
        gate.countDown()
        // Both fragments must still take the late list without crashing.
        waitFor { left.videoAdapter!!.itemCount == 1 && live.videoAdapter!!.itemCount == 1 }
        // Only after resume is the player fragment expected to appear.
        stopped.start().resume()
        waitFor { live.childFragmentManager.findFragmentById(R.id.youtubePlayerContainer) }
    }

    @Test
    fun aFailedFirstLoadShowsNoInternet() {
        Api.answer { if (it.path!!.startsWith("/yt/")) failure() else answer("[]") }
        val (_, live) = openLive()
        waitFor { live.view!!.shows(R.id.viewNoInternet) }
        // A failed first load must add no player.
        assertEquals(null, live.childFragmentManager.findFragmentById(R.id.youtubePlayerContainer))
    }
}
