/*
 * Stand-in for the video player library (com.google.android.youtube.player), which no registry
 * serves: a player that renders no video, only a text saying which video is loaded and whether it
 * plays. Just the members LiveVideoFragment calls.
 */
package com.google.android.youtube.player

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

interface YouTubePlayer {

    fun cueVideo(videoId: String)

    fun loadVideo(videoId: String)

    fun play()

    interface Provider

    interface OnInitializedListener {

        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)

        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }
}

enum class YouTubeInitializationResult {
    SERVICE_MISSING, INTERNAL_ERROR;

    val isUserRecoverableError: Boolean
        get() = this == SERVICE_MISSING

    fun getErrorDialog(activity: Activity, requestCode: Int): Dialog =
            AlertDialog.Builder(activity).setMessage(name).create()
}

class YouTubePlayerSupportFragment : Fragment(), YouTubePlayer.Provider {

    private var listener: YouTubePlayer.OnInitializedListener? = null
    private var screen: TextView? = null
    private var videoId: String? = null
    private var playing = false

    private val player = object : YouTubePlayer {
        override fun cueVideo(videoId: String) = show(videoId, false)

        override fun loadVideo(videoId: String) = show(videoId, true)

        override fun play() = show(videoId, videoId != null)
    }

    /**
     * In this stub the key is ignored and the listener is only stored until onStart. The library's
     * fragment instead begins initialising the player through the service when initialize is
     * called.
     */
    fun initialize(key: String, listener: YouTubePlayer.OnInitializedListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        screen = TextView(inflater.context).apply {
            setBackgroundColor(Color.BLACK)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            minHeight = (180 * resources.displayMetrics.density).toInt()
        }
        show(videoId, playing)
        return screen!!
    }

    /**
     * Initialisation succeeds once the fragment is shown, as the library's does with the service.
     */
    override fun onStart() {
        super.onStart()
        listener?.onInitializationSuccess(this, player, false)
        listener = null
    }

    private fun show(videoId: String?, playing: Boolean) {
        this.videoId = videoId
        this.playing = playing
        screen?.text = if (videoId == null) "No video" else "Video $videoId: ${if (playing) "playing" else "cued"}"
    }

    companion object {
        fun newInstance() = YouTubePlayerSupportFragment()
    }
}
