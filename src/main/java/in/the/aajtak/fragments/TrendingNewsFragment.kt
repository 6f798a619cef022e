/*
 * Shows a paged list of posts fetched without a category filter. onCreateView builds the views and
 * requests page 1, and the adapter's list-end callback raises currentPage and asks for the next
 * page. Page 1 drives the full-screen progress, no-internet, technical-error and no-content views
 * through MultilView, while later pages only toggle the small bottom progress bar. A failed later
 * page lowers currentPage again, so the same page is requested at the next list end.
 */
package `in`.the.aajtak.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import `in`.the.aajtak.R
import `in`.the.aajtak.WpApi
import `in`.the.aajtak.adapters.TrendingListAdapter
import `in`.the.aajtak.entities.Posts
import `in`.the.aajtak.utils.MultilView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrendingNewsFragment : Fragment(){
    private var multiView : MultilView? = null
    private var adapter: TrendingListAdapter? = null
    private var loadMoreProgress : ProgressBar? = null
    private var recyclerview: RecyclerView? = null
    private val TAG = javaClass.simpleName
    /**
     * Pages start at 1, and page 1 is the only one that uses the full-screen state views.
     */
    private var currentPage = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_latest_news, container, false)
        setVar(layout)
        loadList()
        // loadList only enqueues the request, so the adapter assigned here is in place before the
        // response callback runs on the main thread.
        adapter  = TrendingListAdapter(context!!, object : TrendingListAdapter.OnListEndListener{
            override fun onListEnd() {
                loadMoreProgress?.visibility = View.VISIBLE
                // The page number is raised before loadList, so the next request fetches the
                // following page. A failed page lowers it again.
                currentPage++
                loadList()
            }
        })
        recyclerview?.adapter = adapter
        return layout
    }

    private fun setVar(layout: View) {
        recyclerview = layout.findViewById(R.id.recyclerview)
        loadMoreProgress = layout.findViewById(R.id.loadMoreProgress)
        multiView = MultilView(layout)
        recyclerview?.layoutManager =  LinearLayoutManager(context!!)
        recyclerview?.itemAnimator =  DefaultItemAnimator()
    }

    private fun loadList(){

        if (currentPage==1) {
            multiView?.showProgressView()
        }
        WpApi.instance.getPosts(page = currentPage).enqueue(object : Callback<List<Posts>>{
            override fun onFailure(call: Call<List<Posts>>?, t: Throwable?) {
                Log.e(TAG, t.toString())
                // Clearing the state view first means page 1 ends on the no-internet view, while
                // later pages end with no overlay and the loaded rows still visible.
                multiView?.showNoView()
                if (currentPage==1) {
                    multiView?.showNoInternetView()
                } else {
                    currentPage--
                }
                loadMoreProgress?.visibility = View.GONE
            }

            override fun onResponse(call: Call<List<Posts>>?, response: Response<List<Posts>>?) {
                loadMoreProgress?.visibility = View.GONE
                multiView?.showNoView()
                if (response!!.isSuccessful) {
                    val list = response.body()!!
                    // An empty first page shows the no-content view, but the list is still passed
                    // to the adapter. An empty later page shows no message.
                    if (list.isEmpty() && currentPage == 1) {
                        multiView?.showNoContentView()
                    }
                    adapter?.updateList(response.body()!!)
                }else{
                    if (currentPage==1) {
                        multiView?.showTechnicalErrorView()
                    } else {
                        currentPage--
                    }
                    Log.e(TAG,response.errorBody()?.string())
                }
            }

        })
    }
}
