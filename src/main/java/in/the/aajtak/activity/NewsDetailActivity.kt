/*
 * Shows the posts from App.instance.newsList in a swipeable pager, opening at the index passed in
 * PARAM_POSITION. Padding and a page margin let the neighbouring posts show at the sides. The
 * initial position and every later page change go through loadCurrentItem, so selectedPosts always
 * matches the visible page.
 */
package `in`.the.aajtak.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import `in`.the.aajtak.App
import `in`.the.aajtak.R
import `in`.the.aajtak.adapters.NewsSwipeAdapter
import `in`.the.aajtak.entities.Posts

class NewsDetailActivity : AppCompatActivity() {




    /**
     * These are intent extra keys. Only PARAM_POSITION is read here, because the list itself comes
     * from App.
     */
    companion object {
        const val PARAM_NEWS_LIST = "param_news_list"
        const val PARAM_POSITION = "param_position"
    }

    private val TAG = NewsDetailActivity::class.java.simpleName

    private var newsSwipeAdapter:NewsSwipeAdapter?=null

    private var selectedPosts: Posts? = null

    private var list:ArrayList<Posts>?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)

        // Callers must store the list in App.instance.newsList. Without it the list is null and
        // the !! below throws.
        this.list = App.instance.newsList
        // Falls back to the first post when the extra is absent.
        val position = intent.getIntExtra(PARAM_POSITION,0)

        newsSwipeAdapter = NewsSwipeAdapter(supportFragmentManager, list!!)

        // With clipToPadding off, pages draw into the 90px side padding. Together with the 60px
        // margin, this leaves the edges of the previous and next posts visible.
        findViewById<ViewPager>(R.id.viewpager).clipToPadding = false
        findViewById<ViewPager>(R.id.viewpager).setPadding(90,30,90,30)
        findViewById<ViewPager>(R.id.viewpager).pageMargin = 60

        findViewById<ViewPager>(R.id.viewpager).adapter = newsSwipeAdapter
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                loadCurrentItem(position)
            }
        })

        findViewById<ViewPager>(R.id.viewpager).currentItem = position
        // Sets selectedPosts directly, so it does not depend on a page-change callback firing for
        // the initial item.
        loadCurrentItem(position)
    }

    private fun loadCurrentItem(position: Int){
        // The position comes from the pager or the intent. An index outside the list throws here.
        selectedPosts = list!![position]
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * The toolbar's up button is treated like back. Every item returns true, which marks it as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            android.R.id.home -> onBackPressed()
        }

        return true
    }
}
