package `in`.the.aajtak

import `in`.the.aajtak.entities.NavItem

object Constants {

    /**
     * The drawer's sections, in the order HomeActivity's onItemSelect maps them.
     */
    val NAV_LIST = listOf(
            NavItem(R.drawable.ic_trending, "Trending News"),
            NavItem(R.drawable.ic_categories, "Categories"),
            NavItem(R.drawable.ic_live_tv, "Live TV"))
}
