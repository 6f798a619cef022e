/*
 * Builds a tabbed category screen: a ViewPager gets a NewsTabPagerAdapter over the app-wide
 * category list, and the TabLayout is then linked to that pager so each tab maps to a page.
 */
package `in`.the.aajtak.fragments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import `in`.the.aajtak.App
import `in`.the.aajtak.R
import `in`.the.aajtak.adapters.NewsTabPagerAdapter

class CategoriesNewsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_categories_news, container, false)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.tabLayout)
        val mViewPager: ViewPager = rootView.findViewById(R.id.postsViewPager)
        // The tab pages belong to this fragment's child manager, so they go when it goes. Throws
        // unless App.instance.categoriesList is already non-null.
        val sectionsPagerAdapter = NewsTabPagerAdapter(childFragmentManager,
                App.instance.categoriesList!!)
        mViewPager.adapter = sectionsPagerAdapter
        // Must follow the adapter assignment, because TabLayout builds its tabs from the adapter
        // the pager holds at this moment.
        tabLayout.setupWithViewPager(mViewPager)
        return rootView
    }

}
