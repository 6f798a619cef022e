package `in`.the.aajtak

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

import `in`.the.aajtak.entities.Categories
import `in`.the.aajtak.entities.Posts

class App : Application() {

    /**
     * The categories SplashActivity loaded, read by CategoriesNewsFragment for its tabs.
     */
    var categoriesList: List<Categories>? = null

    /**
     * The posts the detail pager shows, handed over in memory as they can be too many for an extra.
     */
    var newsList: ArrayList<Posts>? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun isInternetAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
