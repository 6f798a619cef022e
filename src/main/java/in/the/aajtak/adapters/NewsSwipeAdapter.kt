/*
 * Supplies one NewsDetailFragment per post for a pager, with the page count equal to the list
 * size. Each fragment gets its post serialized into its arguments under PARAM_POST, so the
 * FragmentStatePagerAdapter can rebuild a page it destroyed.
 */
package `in`.the.aajtak.adapters

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import `in`.the.aajtak.entities.Posts
import `in`.the.aajtak.fragments.NewsDetailFragment

class NewsSwipeAdapter(fragmentManager: FragmentManager, private val list: ArrayList<Posts>) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Fragment {

        val fragment = NewsDetailFragment()
        val bundle = Bundle()

        bundle.putSerializable(NewsDetailFragment.PARAM_POST, list[position])
        fragment.arguments = bundle

        return fragment
    }

}
