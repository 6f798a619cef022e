package `in`.the.aajtak

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import `in`.the.aajtak.activity.HomeActivity
import `in`.the.aajtak.entities.Categories
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Runs the main looper until [value] gives a non-null, non-false answer, for up to ten seconds. */
fun <T> waitFor(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val result = value()
        if (result != null && result != false) return result
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting")
}

/** Creates the manifest's PicassoProvider, which Robolectric does not, so that Picasso.get() works. */
fun startPicasso() {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}

/** HomeActivity as SplashActivity opens it, after the splash stored [categories]. */
fun openHome(vararg categories: Categories): HomeActivity {
    startPicasso()
    App.instance.categoriesList = categories.toList()
    return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
}

/** The text of the snackbar the activity shows, or null. */
fun Activity.snackbarText(): CharSequence? = findViewById<TextView?>(R.id.snackbar_text)?.text

/** Whether the view under [id] is shown. */
fun View.shows(id: Int): Boolean = findViewById<View>(id)!!.visibility == View.VISIBLE

fun category(id: Long, name: String) = Categories(id, 1, "", "", name, name.lowercase(), 0)

/** Answers with [body] as JSON, or with [code] alone. */
fun answer(body: String = "{}", code: Int = 200): MockResponse = MockResponse().setResponseCode(code).setBody(body)

/** Drops the connection, which the app sees as a failure. */
fun failure(): MockResponse = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)

/** The date of every post that [posts] writes. */
const val POST_DATE = "2026-01-01T10:00:00"

/** [POST_DATE] as WpApi's date format reads it. */
fun postDate(): Date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(POST_DATE)

/** WordPress posts with the given ids, in the fields entities/Posts reads. */
fun posts(ids: Iterable<Int>): String = ids.joinToString(",", "[", "]") {
    """{"id":$it,"date":"$POST_DATE","modified":"$POST_DATE","status":"publish","type":"post","link":"http://news.test/?p=$it",
       "title":{"rendered":"Post $it"},"content":{"rendered":"<p>Body of <b>post $it</b></p>"},"excerpt":{"rendered":""},
       "author":1,"featured_media":0,"categories":[2],"tags":[],"images":{"medium":"${Api.image}","large":"${Api.image}"}}"""
}

/** One MockWebServer behind both base URL settings; each test sets how it answers. */
object Api {
    private val server = MockWebServer().apply {
        start()
        System.setProperty("wp.api.url", url("/wp/").toString())
        System.setProperty("youtube.api.url", url("/yt/").toString())
    }
    private val requests = mutableListOf<RecordedRequest>()
    val image = server.url("/image.png").toString()

    /** The paths asked for so far, such as /wp/posts?page=1. */
    fun paths(): List<String> = synchronized(requests) { requests.map { it.path!! } }

    /**
     * Answers each path given with its JSON body, and any other with 400, as WordPress past the last page;
     * the first request for [failingOnce] fails.
     */
    fun answer(vararg bodies: Pair<String, String>, failingOnce: String? = null) {
        var failing = failingOnce
        answer { request ->
            if (request.path == failing) failure().also { failing = null }
            else bodies.toMap()[request.path]?.let { answer(it) } ?: answer(code = 400)
        }
    }

    fun answer(reply: (RecordedRequest) -> MockResponse) {
        synchronized(requests) { requests.clear() }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path == "/image.png") return answer(code = 404)
                synchronized(requests) { requests.add(request) }
                return reply(request)
            }
        }
    }
}
