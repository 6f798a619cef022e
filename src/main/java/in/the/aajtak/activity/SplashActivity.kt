/*
 * Shows the version, then loads the category list before entering the home screen. When online, it
 * fetches categories through WpApi. On success it stores them in App.instance.categoriesList,
 * starts HomeActivity and finishes, so back does not return to the splash. Being offline, a
 * network failure or an unsuccessful response all lead to an indefinite snackbar whose retry
 * action repeats the fetch.
 */
package `in`.the.aajtak.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import `in`.the.aajtak.App
import `in`.the.aajtak.R
import `in`.the.aajtak.WpApi
import `in`.the.aajtak.entities.Categories

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {

    val TAG = SplashActivity::class.java.simpleName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Fills the version text into the format_version string resource.
        findViewById<TextView>(R.id.textVersion).text = String.format(resources.getString(R.string.format_version), "1.1.0")

        if (App.instance.isInternetAvailable()){
            loadNecessaryData()
        }
        else {
            showNoInternetView()
        }
    }


    private fun loadNecessaryData()
    {
        findViewById<ProgressBar>(R.id.progressView).visibility = View.VISIBLE
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks back on the main thread, so the views can be touched here.
        WpApi.instance.getCategories(0).enqueue(object : Callback<List<Categories>> {
            override fun onFailure(call: Call<List<Categories>>?, t: Throwable?) {
                showNoInternetView()
            }
            override fun onResponse(call: Call<List<Categories>>?, response: Response<List<Categories>>?) {
                // Only a successful response moves on. The body is stored in shared App state
                // before HomeActivity is started.
                if (response?.isSuccessful!!){
                    App.instance.categoriesList = response.body()!!
                    startActivity(Intent(this@SplashActivity,HomeActivity::class.java))
                    finish()
                }
                else {
                    Log.e(TAG,"${response.errorBody()}")
                    showNoInternetView()
                }
            }
        })
    }


    /**
     * Hides the progress bar. The retry action shows it again through loadNecessaryData and
     * dismisses this snackbar, which otherwise stays until acted on because of LENGTH_INDEFINITE.
     */
    private fun showNoInternetView()
    {
        val snackbar = Snackbar.make(findViewById<TextView>(R.id.textVersion), Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.str_retry, {
                    loadNecessaryData()
                    snackbar.dismiss()
                })
        findViewById<ProgressBar>(R.id.progressView).visibility = View.GONE
        snackbar.setActionTextColor(resources.getColor(R.color.colorPrimaryDark))
        snackbar.show()
    }

}
