/*
 * Shows navigation entries as rows with an icon and a title, and highlights one selected row. The
 * highlighted index lives in selectedItem and starts at 0. A tap on a row or a call to setSelected
 * changes that index and redraws every row through notifyDataSetChanged, so onBindViewHolder
 * repaints the highlight. A tap also reports its position to OnItemSelect before the redraw.
 */
package `in`.the.aajtak.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import `in`.the.aajtak.R
import `in`.the.aajtak.entities.NavItem

class NavItemAdapter(
    private val context: Context,
    val navList: List<NavItem>,
    val onItemSelect: OnItemSelect
) : RecyclerView.Adapter<NavItemAdapter.NavHolder>() {

    /**
     * Index of the highlighted row, so the first entry is highlighted before any tap; it is not
     * checked against the size of navList.
     */
    private var selectedItem = 0

    interface OnItemSelect {

        fun onSelect(position: Int)
    }

    inner class NavHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The !! makes binding the holder throw at once if the inflated layout has no view with
         * this id.
         */
        val icon = view.findViewById<ImageView>(R.id.icon)!!
        val title = view.findViewById<TextView>(R.id.title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavHolder =
        NavHolder(LayoutInflater.from(context).inflate(R.layout.layout_nav_item, parent, false))

    override fun onBindViewHolder(holder: NavHolder, position: Int) {

        navList[position].let { item ->

            with(holder) {

                icon.setImageResource(item.icon)
                title.text = item.title

                // Both branches set the background, the icon tint and the text colour, because a
                // recycled holder keeps whatever its previous binding set.
                if (selectedItem == position) {

                    itemView.setBackgroundColor(Color.WHITE)
                    icon.drawable.colorFilter =
                            PorterDuffColorFilter(context.resources.getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
                    title.setTextColor(context.resources.getColor(R.color.colorPrimary))

                } else {

                    itemView.setBackgroundColor(Color.TRANSPARENT)
                    icon.drawable.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
                    title.setTextColor(Color.WHITE)
                }

                // The listener is replaced on every bind and captures the position passed to this
                // bind.
                itemView?.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {

                        // The index changes before the callback runs, and the full redraw
                        // afterwards clears the old highlight and paints the new one.
                        selectedItem = position
                        onItemSelect.onSelect(position)
                        notifyDataSetChanged()
                    }
                })
            }
        }
    }

    /**
     * Moves the highlight from outside code without calling onItemSelect.
     */
    fun setSelected(position: Int) {

        selectedItem = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = navList.size
}
