/*
 * Declares the WordPress endpoints as Retrofit calls and builds one shared client. Callers get a
 * Call and choose to execute or enqueue it. Gson reads the JSON lists into Categories and Posts.
 */
package `in`.the.aajtak

import com.google.gson.GsonBuilder

import `in`.the.aajtak.entities.Categories
import `in`.the.aajtak.entities.Posts

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The news site's WordPress REST API. Its address is the setting wp.api.url.
 */
interface WpApi {

    @GET("categories")
    fun getCategories(@Query("parent") parent: Long): Call<List<Categories>>

    @GET("posts")
    fun getPosts(@Query("page") page: Int): Call<List<Posts>>

    @GET("posts")
    fun getPostsByCategory(@Query("categories") categoryId: Long, @Query("page") page: Int): Call<List<Posts>>

    companion object {
        // Built lazily on first access, so wp.api.url must be set before then; later changes to
        // the property are not seen. The date format has no zone, so dates are read in the JVM's
        // default zone.
        val instance: WpApi by lazy {
            Retrofit.Builder()
                    .baseUrl(System.getProperty("wp.api.url", "http://localhost:8080/wp-json/wp/v2/"))
                    .addConverterFactory(GsonConverterFactory.create(
                            GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()))
                    .build()
                    .create(WpApi::class.java)
        }
    }
}
