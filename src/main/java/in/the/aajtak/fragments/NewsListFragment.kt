package `in`.the.aajtak.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import `in`.the.aajtak.R
import `in`.the.aajtak.WpApi
import `in`.the.aajtak.adapters.NewsListAdapter
import `in`.the.aajtak.entities.Posts
import `in`.the.aajtak.utils.MultilView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsListFragment : Fragment() , NewsListAdapter.OnListEndListener {
    private var recyclerView: RecyclerView? = null
    private var multiView: MultilView? = null
    private var newsListAdapter: NewsListAdapter? = null
    private var category: Long? = null
    private var loadMoreProgress: ProgressBar? = null
    private var currentPage = 1

    companion object {
        const val PARAM_NEWS_CATEGORY = "new_category"
    }

    /**
     * The page number is raised before loading, so the request asks for the next page, and lowered
     * again if that page fails. Only the small bottom progress bar is shown, because the
     * full-screen views are used only for page 1.
     */
    override fun onListEnd() {
        currentPage++
        loadMoreProgress?.visibility = View.VISIBLE
        loadList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the fragment was created without arguments. If the key is missing,
        // getLong returns 0.
        category = arguments!!.getLong(PARAM_NEWS_CATEGORY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_new_list, container, false)
        setVar(layout)
        // The adapter is attached before the first load, so the callback has a list to fill.
        newsListAdapter  = NewsListAdapter(context!!, this)
        recyclerView?.adapter = newsListAdapter
        loadList()
        return layout
    }

    private fun setVar(layout: View) {
        recyclerView = layout.findViewById(R.id.recyclerview)
        loadMoreProgress = layout.findViewById(R.id.loadMoreProgress)
        multiView = MultilView(layout)
        recyclerView?.itemAnimator =  DefaultItemAnimator()
        recyclerView?.layoutManager =  LinearLayoutManager(context!!)
    }

    private fun loadList(){
        // Only the first page replaces the screen with a progress view. Later pages keep the
        // current list visible.
        if (currentPage==1) {
            multiView?.showProgressView()
        }
        WpApi.instance.getPostsByCategory(category!!, page = currentPage).enqueue(object : Callback<List<Posts>>{
            override fun onFailure(call: Call<List<Posts>>?, t: Throwable?) {
                loadMoreProgress?.visibility = View.GONE
                multiView?.showNoView()
                // On later pages, a failure only hides the progress bar, so the rows already
                // loaded stay on screen, and the page is asked for again at the list end.
                if (currentPage==1) {
                    multiView?.showNoInternetView()
                } else {
                    currentPage--
                }
            }

            override fun onResponse(call: Call<List<Posts>>?, response: Response<List<Posts>>?) {
                loadMoreProgress?.visibility = View.GONE
                multiView?.showNoView()
                if (response!!.isSuccessful) {
                    if (currentPage==1) {
                        // The body is expected to be non-null. An empty first page shows the
                        // no-content view, but the empty list is still passed to the adapter.
                        val list = response.body()!!
                        if (list.isEmpty()) {
                            multiView?.showNoContentView()
                        }
                    }
                    newsListAdapter?.updateList(response.body()!!)
                } else{
                    // Server errors on later pages show nothing and leave the existing rows in
                    // place; the page is asked for again at the list end.
                    if (currentPage==1) {
                        multiView?.showTechnicalErrorView()
                    } else {
                        currentPage--
                    }
                }
            }

        })
    }
}
