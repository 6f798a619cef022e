/*
 * Declares the video search as a Retrofit call and builds one shared client lazily on first
 * access, with Gson reading each answer into Video.
 */
package `in`.the.aajtak

import `in`.the.aajtak.entities.Video

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The video search API, newest first. Its address is the setting youtube.api.url.
 */
interface YoutubeApi {

    /**
     * Retrofit leaves out a null query value, so a call without pageToken asks for the first page.
     */
    @GET("search?part=snippet&order=date&key=YOUR_YOUTUBE_API_KEY")
    fun getVideos(@Query("channelId") channelId: String, @Query("pageToken") pageToken: String? = null): Call<Video>

    companion object {
        val instance: YoutubeApi by lazy {
            Retrofit.Builder()
                    .baseUrl(System.getProperty("youtube.api.url", "http://localhost:8080/youtube/v3/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(YoutubeApi::class.java)
        }
    }
}
