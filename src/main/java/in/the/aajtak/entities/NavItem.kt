/*
 * Pairs a drawable resource id, checked by @DrawableRes, with a title.
 */
package `in`.the.aajtak.entities

import android.support.annotation.DrawableRes

data class NavItem(
        @DrawableRes
        val icon: Int,
        val title: String)
