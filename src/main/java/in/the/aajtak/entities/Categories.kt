/*
 * Holds a category's ids, count and text fields as a Serializable value that can go into a Bundle.
 */
package `in`.the.aajtak.entities

import java.io.Serializable

data class Categories(
        val id: Long,
        val count: Long,
        val description: String,
        val link: String,
        val name: String,
        val slug: String,
        val parent: Long
): Serializable
