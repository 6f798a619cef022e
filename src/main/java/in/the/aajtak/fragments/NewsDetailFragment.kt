/*
 * Shows one post handed in through the fragment arguments. It renders the title and body from
 * HTML, shows a relative date and a large image, and wires a share button. onCreateView binds the
 * views, reads the Posts stored under PARAM_POST and then fills the views. Any caller must put a
 * serializable Posts under that key before the fragment creates its view.
 */
package `in`.the.aajtak.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import `in`.the.aajtak.R
import `in`.the.aajtak.entities.Posts
import `in`.the.aajtak.utils.Utilities

class NewsDetailFragment : Fragment() {

    private var posts: Posts? = null
    private var newsTitle: TextView? = null
    private var newsDesc: TextView? = null
    private var newsDate: TextView? = null
    private var newsCategory: TextView? = null
    private var newsImage: ImageView? = null
    private var newsShare: FloatingActionButton? = null
    private val TAG = NewsDetailFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.layout_fragment_news_detail, container, false)

        // The views are bound first, because setData writes into these fields.
        setVar(rootView)

        //get post from bundle
        posts = arguments?.getSerializable(PARAM_POST) as Posts

        //set data
        setData()

        return rootView
    }

    private fun setVar(view: View) {
        newsTitle = view.findViewById(R.id.newsTitle)
        newsDate = view.findViewById(R.id.newsDate)
        newsDesc = view.findViewById(R.id.newsDesc)
        newsImage = view.findViewById(R.id.newsImage)
        newsShare = view.findViewById(R.id.fabNewsShare)
        newsCategory = view.findViewById(R.id.newsCategory)
    }

    private fun setData() {
        // From API 24 the fromHtml overload with a mode flag is used, and older versions fall back
        // to the one-argument form. Both branches need title.rendered to be non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newsTitle?.text = Html.fromHtml(posts?.title?.rendered!!, Html.FROM_HTML_MODE_LEGACY)
        } else {
            newsTitle?.text = Html.fromHtml(posts?.title?.rendered!!)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newsDesc?.text = Html.fromHtml(posts?.content?.rendered!!, Html.FROM_HTML_MODE_LEGACY)
        } else {
            newsDesc?.text = Html.fromHtml(posts?.content?.rendered!!)
        }

        // posts.date must be non-null; the text shown comes from Utilities.getTimeDiff.
        newsDate?.text = Utilities.getTimeDiff(posts?.date!!)

        // Picasso loads the image asynchronously and shows the ic_pattern placeholder until the
        // large image arrives.
        Picasso.get().load(posts?.images?.large).placeholder(R.drawable.ic_pattern)
                .into(newsImage)

        newsShare?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareNews()
            }
        })
    }

    private fun shareNews() {
        // Shares only the post link as plain text, and the system lets the user choose the
        // receiving app.
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.putExtra(Intent.EXTRA_TEXT, posts?.link)

        startActivity(i)
    }

    companion object {
        /**
         * Argument key that the caller and onCreateView must both use.
         */
        const val PARAM_POST: String = "param_post"
    }
}
