/*
 * Shows a YouTube player above a paged list of one channel's videos. onCreateView binds the views,
 * builds the player's init listener, starts player initialization, sets up the list and fires the
 * first page load. The player fragment is attached only when that first load succeeds. nextPage
 * holds the page token from the last response: the adapter's load-more callback requests a page
 * only while the token is non-empty, and each successful page appends its items and replaces the
 * token. Clicking a row scrolls back to the top and cues that video, once the player exists.
 */
package `in`.the.aajtak.fragments

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment

import `in`.the.aajtak.R
import `in`.the.aajtak.YoutubeApi
import `in`.the.aajtak.adapters.NewsVideoAdapter
import `in`.the.aajtak.entities.Video
import `in`.the.aajtak.utils.MultilView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveVideoFragment : Fragment() {
    private var multiView: MultilView? = null
    internal var recyclerView: RecyclerView? = null
    internal var loadMoreProgress: ProgressBar? = null
    internal var videoAdapter: NewsVideoAdapter? = null
    /**
     * Starts empty, so load-more requests nothing until the first page has stored a token. A null
     * or empty token from the API also stops paging.
     */
    internal var nextPage: String? = ""
    private var youTubePlayerSupportFragment: YouTubePlayerSupportFragment? = null
    private var player: YouTubePlayer? = null
    private var initializedListener: YouTubePlayer.OnInitializedListener? = null
    private var isPlayerInit: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_news, container, false)
        //set all var
        setVar(view)
        // Must run before initialize below, which passes initializedListener; run later, that
        // listener would still be null.
        initPlayer()

        //init main player fragment
        youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance()
        // Initialization is asynchronous, and its outcome arrives through initializedListener.
        youTubePlayerSupportFragment?.initialize("YOUR_YOUTUBE_API_KEY", initializedListener)

        // The adapter is created here before loadList starts, so the first response has a
        // videoAdapter to fill; the ?. call would otherwise drop that page silently.
        setupList()
        loadList()

        return view
    }

    private fun setVar(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        loadMoreProgress = view.findViewById(R.id.loadMoreProgress)

        //multiview for all cases - loading, error etc..
        multiView = MultilView(view)
    }

    private fun setupList() {
        recyclerView?.layoutManager = LinearLayoutManager(context!!)
        recyclerView?.itemAnimator = DefaultItemAnimator()

        videoAdapter = NewsVideoAdapter(context!!, object : NewsVideoAdapter.VideoListListener {
            override fun onClick(item: Video.Item) {
                handleClick(item)
            }

            override fun onLoadMore() {
                // An empty token means the first load has not yet stored one or the API returned
                // no further page, so nothing is requested.
                if (nextPage.isNullOrEmpty()) return
                loadMoreProgress?.visibility = View.VISIBLE
                loadListMore()
            }
        })

        recyclerView?.adapter = videoAdapter
    }

    /**
     * player stays null until initialization succeeds, so a click before that only scrolls the
     * list.
     */
    private fun handleClick(item: Video.Item) {
        recyclerView?.scrollToPosition(0)
        // cueVideo loads the clicked video without starting it, and play() then starts it.
        player?.cueVideo(item.id.videoId)
        player?.play()
    }

    internal fun loadListMore() {
        loadMoreProgress?.visibility = View.VISIBLE
        // Asks for the page named by nextPage, from the same channel as loadList.
        YoutubeApi.instance.getVideos("UCO6VhuebHC2-WwzAOKrN9aw", nextPage!!)
                .enqueue(object : Callback<Video> {
                    override fun onResponse(call: Call<Video>?, response: Response<Video>?) {
                        loadMoreProgress?.visibility = View.GONE
                        if (response?.isSuccessful!!) {
                            videoAdapter?.appendList(response.body()?.items!!)
                            // The token is replaced after the append, so a final page that returns
                            // no token ends paging.
                            nextPage = response.body()?.nextPageToken
                        }
                    }

                    override fun onFailure(call: Call<Video>?, t: Throwable?) {
                        // Retry calls this method again with nextPage unchanged, so the same page
                        // is requested a second time.
                        Snackbar.make(recyclerView!!, "Unable To Load More Data", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Retry", object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        loadListMore()
                                    }
                                })
                                .setActionTextColor(Color.RED).show()
                        loadMoreProgress?.visibility = View.GONE
                    }
                })
    }

    private fun loadList() {
        multiView?.showProgressView()
        YoutubeApi.instance.getVideos("UCO6VhuebHC2-WwzAOKrN9aw")
                .enqueue(object : Callback<Video> {
                    override fun onResponse(call: Call<Video>?, response: Response<Video>?) {
                        // The loading view is hidden on every response, successful or not; only a
                        // successful one fills the list and shows the RecyclerView.
                        multiView?.showNoView()
                        if (response?.isSuccessful!!) {
                            // refreshList is used here, while later pages go through appendList.
                            videoAdapter?.refreshList(response.body()?.items!!)
                            nextPage = response.body()?.nextPageToken
                            recyclerView?.visibility = View.VISIBLE

                            // The player fragment is attached only after the first list load
                            // succeeds, so a failed load never shows the player. A fragment already
                            // removed gets no player.
                            if (!isAdded) return
                            childFragmentManager.beginTransaction().replace(R.id.youtubePlayerContainer, youTubePlayerSupportFragment!!)
                                    .commitAllowingStateLoss()
                        }
                    }

                    override fun onFailure(call: Call<Video>?, t: Throwable?) {
                        // A network failure on the first load shows the no-internet view; nothing
                        // here retries that load.
                        multiView?.showNoInternetView()
                    }
                })
    }

    private fun initPlayer() {
        initializedListener = object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationFailure(provider: YouTubePlayer.Provider?,
                                                 result: YouTubeInitializationResult?) {
                // Recoverable errors show the library's own error dialog under
                // RECOVERY_DIALOG_REQUEST. Any other error shows a toast built by formatting the
                // error_player string with the result's text.
                if (result?.isUserRecoverableError!!) {
                    result.getErrorDialog(activity!!, RECOVERY_DIALOG_REQUEST).show()
                } else {
                    val errorMessage = String.format(getString(R.string.error_player), result.toString())
                    Toast.makeText(activity!!, errorMessage, Toast.LENGTH_LONG).show()
                }
            }

            override fun onInitializationSuccess(provider: YouTubePlayer.Provider?,
                                                 youTubePlayer: YouTubePlayer?, wasRestored: Boolean) {
                isPlayerInit = true
                // The player is kept here for handleClick, and a fixed video starts loading as
                // soon as initialization succeeds.
                player = youTubePlayer!!
                player?.loadVideo("LSMhOqA4M0A")
            }
        }
    }

    companion object {
        /**
         * Request code passed to the YouTube recovery error dialog.
         */
        const val RECOVERY_DIALOG_REQUEST = 1
    }

}
