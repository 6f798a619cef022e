/*
 * Holds one post as an immutable value, referring to its author, featured media, categories and
 * tags by numeric ids and keeping its text and images in nested records.
 */
package `in`.the.aajtak.entities

import java.io.Serializable
import java.util.Date

data class Posts(
    val id: Long,
    val date: Date,
    val modified: Date,
    val status: String,
    val type: String,
    val link: String,
    val title: Title,
    val content: Content,
    val excerpt: Excerpt,
    val author: Long,
    val featured_media: Long,
    val categories: List<Long>,
    val tags: List<Long>,
    val images: Images
) : Serializable {
    /**
     * Each nested record implements Serializable because serializing a Posts fails if any of its
     * fields holds an object that cannot be serialized.
     */
    data class Title(
        val rendered: String
    ) : Serializable
    data class Content(
        val rendered: String
    ) : Serializable
    data class Excerpt(
        val rendered: String
    ) : Serializable
    data class Images(
        val medium: String,
        val large: String
    ) : Serializable
}
