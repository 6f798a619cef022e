/*
 * Shows a list of posts in a RecyclerView, drawing every tenth row as a big card and the rest as
 * small cards. Binding the last row calls the listener, and the posts it loads come back through
 * updateList, which appends them. refreshList instead replaces the whole list. Tapping a row puts
 * a copy of the list on App and opens the detail screen at that row's position.
 */
package `in`.the.aajtak.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import `in`.the.aajtak.App
import `in`.the.aajtak.R
import `in`.the.aajtak.activity.NewsDetailActivity
import `in`.the.aajtak.entities.Posts
import `in`.the.aajtak.utils.Utilities

class TrendingListAdapter(
        private val context: Context,
        private val onListEndListener: OnListEndListener) : RecyclerView.Adapter<TrendingListAdapter.NewsHolder>() {

    /**
     * getItemCount, binding and getItemAt all read this one list, so it must hold every post that
     * is shown.
     */
    private var list: ArrayList<Posts> = ArrayList()
    private val BIG_CARD = 1
    private val SMALL_CARD = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder {
        // viewType comes from getItemViewType: BIG_CARD gets the home layout and any other value
        // gets the small one.
        return if (viewType == BIG_CARD) {
            NewsHolder(LayoutInflater.from(context).inflate(R.layout.layout_news_list_item_home, parent, false))
        } else {
            NewsHolder(LayoutInflater.from(context).inflate(R.layout.layout_news_list_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: NewsHolder, position: Int) {
        // With 20 posts this fires when position 19 is bound, and it fires again each time that
        // row is rebound.
        if(position == list.size-1) {
            onListEndListener.onListEnd()
        }
        Picasso.get().load(list[position].images.large)
                .placeholder(R.drawable.ic_pattern)
                .into(holder.itemImage)

        holder.itemTitle.text = list[position].title.rendered
        holder.itemDate.text = Utilities.getTimeDiff(list[position].date)
        holder.itemView.setOnClickListener {
            val intent = Intent(context, NewsDetailActivity::class.java)
            // A copy of the whole list goes through App with the position, so the detail screen
            // gets every post and not just this one.
            App.instance.newsList = ArrayList(list)
            intent.putExtra(NewsDetailActivity.PARAM_POSITION, position)
            context.startActivity(intent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0, 10 and 20 give BIG_CARD; positions 1 to 9 give SMALL_CARD.
        return if (position % 10 == 0) BIG_CARD else SMALL_CARD
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun getItemAt(position: Int): Posts {
        return list[position]
    }

    fun updateList(list: List<Posts>) {
        // The new posts go after the existing ones, so positions that are already shown keep their
        // posts.
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun refreshList(list: ArrayList<Posts>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws if a layout lacks the id, so both layouts need all four views.
         */
        val itemImage: ImageView = view.findViewById<ImageView>(R.id.newsImage)!!
        val itemTitle: TextView = view.findViewById<TextView>(R.id.newsTitle)!!
        val itemDate: TextView = view.findViewById<TextView>(R.id.newsDate)!!
        val itemCategory: TextView = view.findViewById<TextView>(R.id.newsCategory)!!
    }

    interface OnListEndListener{
        fun onListEnd()
    }
}
