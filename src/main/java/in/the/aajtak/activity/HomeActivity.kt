/*
 * Sets up the home screen: a toolbar tied to a navigation drawer, a drawer list that picks which
 * fragment fills the container, and a live-TV shortcut. Both the list and the shortcut go through
 * setFragment, which replaces whatever fragment is in R.id.container. The shortcut and the list
 * stay in step. Choosing position 2, or tapping the shortcut (which marks position 2 selected),
 * hides the shortcut, and positions 0 and 1 show it again. Trending news is shown first on every
 * creation.
 */
package `in`.the.aajtak.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import `in`.the.aajtak.Constants
import `in`.the.aajtak.R
import `in`.the.aajtak.adapters.NavItemAdapter
import `in`.the.aajtak.fragments.CategoriesNewsFragment
import `in`.the.aajtak.fragments.LiveVideoFragment
import `in`.the.aajtak.fragments.TrendingNewsFragment

class HomeActivity : AppCompatActivity() {

    private val TAG = HomeActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The toggle links the toolbar's navigation button to the drawer. addDrawerListener and
        // syncState keep its icon matched to whether the drawer is open.
        val toggle = ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.drawer_layout),
                findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()

        // savedInstanceState is not checked, so a recreated activity also replaces the container's
        // fragment with a new trending one.
        setFragment(TrendingNewsFragment())

        findViewById<RecyclerView>(R.id.navRecyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.navRecyclerView).layoutManager = LinearLayoutManager(this)
        // onItemSelect is a property initialised when the activity is constructed, so it is
        // already set when it is passed here.
        val adapter = NavItemAdapter(this, Constants.NAV_LIST, onItemSelect)
        findViewById<RecyclerView>(R.id.navRecyclerView).adapter = adapter

        findViewById<LinearLayout>(R.id.liveTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Marks entry 2 selected in the adapter so the drawer list reflects the live
                // screen opened from the shortcut.
                adapter.setSelected(2)
                findViewById<LinearLayout>(R.id.liveTv).visibility = View.GONE
                setFragment(LiveVideoFragment())
            }
        })

    }

    /**
     * Maps drawer positions to screens: 0 is trending, 1 is categories and 2 is live video. Any
     * other position changes no fragment but still closes the drawer.
     */
    private val onItemSelect = object : NavItemAdapter.OnItemSelect {
        override fun onSelect(position: Int) {
            when (position) {
                0 -> {
                    setFragment(TrendingNewsFragment())
                    findViewById<LinearLayout>(R.id.liveTv).visibility = View.VISIBLE
                }
                1 -> {
                    setFragment(CategoriesNewsFragment())
                    findViewById<LinearLayout>(R.id.liveTv).visibility = View.VISIBLE
                }
                2 -> {
                    setFragment(LiveVideoFragment())
                    findViewById<LinearLayout>(R.id.liveTv).visibility = View.GONE
                }
            }
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        }
    }

    /**
     * Back closes an open drawer first. Only when the drawer is already closed does it fall
     * through to the default back handling.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }


    /**
     * replace is used without addToBackStack, so back never returns to an earlier fragment. commit
     * schedules the transaction rather than running it at once.
     */
    private fun setFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

}
