/*
 * Displays a growing list of posts, each with an image, a title and a relative date, and asks for
 * more posts when the last row is bound. updateList appends posts to the list, while refreshList
 * replaces the list with the caller's own instance. Binding the final position fires
 * OnListEndListener.onListEnd, which a caller can answer with updateList. A tap copies the loaded
 * posts into App.instance.newsList and opens NewsDetailActivity at the tapped index.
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

class NewsListAdapter(private val context: Context, private val onListEndListener: OnListEndListener) :
    RecyclerView.Adapter<NewsListAdapter.NewsHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 and no row binds until updateList or refreshList
     * supplies posts.
     */
    private var list = arrayListOf<Posts>()

    interface OnListEndListener {

        fun onListEnd()
    }

    inner class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {

        val itemImage = view.findViewById<ImageView>(R.id.newsImage)!!
        val itemTitle = view.findViewById<TextView>(R.id.newsTitle)!!
        val itemDate = view.findViewById<TextView>(R.id.newsDate)!!
        val itemCategory = view.findViewById<TextView>(R.id.newsCategory)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsListAdapter.NewsHolder =
        NewsHolder(LayoutInflater.from(context).inflate(R.layout.layout_news_list_item, parent, false))

    override fun onBindViewHolder(holder: NewsListAdapter.NewsHolder, position: Int) {

        // With 20 posts, binding position 19 fires onListEnd, and it fires again each time that
        // row is rebound, so the listener can get repeat calls.
        if (position == list.size - 1) {
            onListEndListener.onListEnd()
        }
        with(holder) {

            // Picasso shows ic_pattern until the large image has loaded into the recycled
            // ImageView.
            Picasso.get().load(list[position].images.large).placeholder(R.drawable.ic_pattern).into(itemImage)

            itemTitle.text = list[position].title.rendered
            // The date text is whatever Utilities.getTimeDiff returns for the post's date.
            itemDate.text = Utilities.getTimeDiff(list[position].date)

            itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {


                    val intent = Intent(context, NewsDetailActivity::class.java)
                    // A copy of the whole loaded list goes to the detail screen through App, and the
                    // tapped index as an extra, so it can page across every post.
                    App.instance.newsList = ArrayList(list)
                    intent.putExtra(NewsDetailActivity.PARAM_POSITION, position)
                    context.startActivity(intent)

                }
            })
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Indexes the list directly, so a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    fun getItemAt(position: Int): Posts {

        return list[position]
    }

    /**
     * New posts go after the existing ones, so pages stay in arrival order; duplicate posts are
     * not filtered out.
     */
    fun updateList(list: List<Posts>) {

        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Keeps the caller's ArrayList object itself, so later updateList calls add into that same
     * list.
     */
    fun refreshList(list: ArrayList<Posts>) {

        this.list = list
        notifyDataSetChanged()
    }
}
