/*
 * Builds one NewsListFragment tab per category and titles each tab with the category name.
 */
package `in`.the.aajtak.adapters

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import `in`.the.aajtak.entities.Categories
import `in`.the.aajtak.fragments.NewsListFragment

class NewsTabPagerAdapter(private val fragmentManager: FragmentManager, private var list: List<Categories>) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {

        val bundle = Bundle()
        // Each tab's fragment receives only its category id, under PARAM_NEWS_CATEGORY.
        bundle.putLong(NewsListFragment.PARAM_NEWS_CATEGORY, list[position].id)

        val fragment = NewsListFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int = list.size

    /**
     * The tab title is the name of the category at that position.
     */
    override fun getPageTitle(position: Int): CharSequence? = list[position].name

    /**
     * Swaps in the new category list and calls notifyDataSetChanged so the pager reads the count
     * and the titles again.
     */
    fun updateList(list: List<Categories>) {

        this.list = list
        notifyDataSetChanged()
    }
}
