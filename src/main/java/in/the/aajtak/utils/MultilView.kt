/*
 * Toggles four status overlays under one root view, so that at most one of progress, no content,
 * no internet or technical error is visible at a time. Each show method sets all four
 * visibilities, so calls can come in any order without leaving an earlier overlay showing.
 */
package `in`.the.aajtak.utils

import android.view.View
import `in`.the.aajtak.R

class MultilView(view: View) {
    /**
     * Looked up once at construction; an id missing from this layout gives null, and the safe
     * calls below then skip that overlay.
     */
    private val viewProgress: View? = view.findViewById(R.id.viewProgress)
    private val viewNoContent: View? = view.findViewById(R.id.viewNoContent)
    private val viewNoInternet: View? = view.findViewById(R.id.viewNoInternet)
    private val viewTechError: View? = view.findViewById(R.id.viewTechnicalError)

    fun showProgressView() {
        viewProgress?.visibility = View.VISIBLE
        viewTechError?.visibility = View.GONE
        viewNoInternet?.visibility = View.GONE
        viewNoContent?.visibility = View.GONE
    }

    fun showNoInternetView() {
        viewProgress?.visibility = View.GONE
        viewTechError?.visibility = View.GONE
        viewNoInternet?.visibility = View.VISIBLE
        viewNoContent?.visibility = View.GONE
    }

    fun showNoContentView() {
        viewProgress?.visibility = View.GONE
        viewTechError?.visibility = View.GONE
        viewNoInternet?.visibility = View.GONE
        viewNoContent?.visibility = View.VISIBLE
    }

    fun showTechnicalErrorView() {
        viewProgress?.visibility = View.GONE
        viewTechError?.visibility = View.VISIBLE
        viewNoInternet?.visibility = View.GONE
        viewNoContent?.visibility = View.GONE
    }

    fun showNoView() {
        viewProgress?.visibility = View.GONE
        viewTechError?.visibility = View.GONE
        viewNoInternet?.visibility = View.GONE
        viewNoContent?.visibility = View.GONE
    }
}
