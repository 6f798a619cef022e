/*
 * Lists videos as rows with a thumbnail and a title, using two view types. ITEM_NORMAL is for a
 * row with a non-empty video id; ITEM_EMPTY is for the tapped row or a row without a video id.
 * currentItem holds the tapped position, or -1 for none. A tap reports the item to
 * VideoListListener.onClick, stores the position and redraws every row, so that row switches to
 * the empty layout. Binding the last row calls onLoadMore; appendList adds the next page, and
 * refreshList replaces the list and clears the tapped position.
 */
package `in`.the.aajtak.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import `in`.the.aajtak.R
import `in`.the.aajtak.entities.Video

class NewsVideoAdapter(
    private val context: Context,
    private val videoListListener: VideoListListener,
    private var list: MutableList<Video.Item> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 matches no position, so no row is treated as tapped at the start.
     */
    private var currentItem = -1

    companion object {

        const val ITEM_EMPTY = 0
        const val ITEM_NORMAL = 1
    }

    interface VideoListListener {

        fun onClick(item: Video.Item)

        fun onLoadMore()
    }

    class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {

        val thumb = view.findViewById<ImageView>(R.id.videoThumb)!!
        val title = view.findViewById<TextView>(R.id.videoTitle)!!
        val root = view.findViewById<View>(R.id.root)!!
    }

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        /**
         * Any view type other than ITEM_NORMAL gets the empty layout.
         */
        return if (viewType != ITEM_NORMAL)
            EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_item_empty, parent, false))
        else
            VideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_news_video_list, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Empty rows have nothing to bind, and this early return also skips the load-more check
        // below, so an empty last row does not call onLoadMore.
        if (holder is EmptyViewHolder)
            return

        val item = list[position]

        val videoHolder = holder as VideoHolder

        videoHolder.title.text = item.snippet.title

        Picasso.get().load(item.snippet.thumbnails.high.url).placeholder(R.drawable.ic_pattern).into(videoHolder.thumb)

        holder.itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The listener hears about the item before currentItem changes and all rows are
                // redrawn.
                videoListListener.onClick(item)
                currentItem = position
                notifyDataSetChanged()
            }
        })

        // Hides the content of the row at the tapped position and shows it for every other row,
        // since a recycled holder may have been hidden before.
        if (currentItem == position)
            videoHolder.root.visibility = View.GONE
        else
            videoHolder.root.visibility = View.VISIBLE

        // With 10 items, binding position 9 calls onLoadMore, and it does so again each time that
        // row is rebound.
        if (position == itemCount - 1)
            videoListListener.onLoadMore()
    }

    override fun getItemCount(): Int = list.size

    fun refreshList(list: List<Video.Item>) {
        // A new mutable copy is made so appendList can add items without altering the caller's
        // list. The tapped position belonged to the old list.
        this.list = list.toMutableList()
        currentItem = -1
        notifyDataSetChanged()
    }

    /**
     * Adds to the end of the current list and keeps currentItem, so the tapped row stays empty.
     */
    fun appendList(list: List<Video.Item>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {

        // Example: with currentItem 3, position 3 is ITEM_EMPTY; position 4 is also ITEM_EMPTY if
        // its videoId is null or empty; every other row is ITEM_NORMAL.
        return if (position != currentItem && !list[position].id.videoId.isNullOrEmpty()) ITEM_NORMAL else ITEM_EMPTY
    }
}
