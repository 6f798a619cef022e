/*
 * Nested immutable data classes hold one page of video results: a next-page token plus items, each
 * pairing an Id with a Snippet carrying the title, description, publication Date and three
 * thumbnail sizes.
 */
package `in`.the.aajtak.entities

import java.util.Date

/**
 * Every nested class also implements Serializable, because Java serialization of a Video throws
 * NotSerializableException when it reaches a field value whose class does not.
 */
data class Video(
    val kind: String,
    val etag: String,
    val nextPageToken: String,
    val items: List<Item>
) : java.io.Serializable {
    data class Item(
        val id: Id,
        val snippet: Snippet
    ) : java.io.Serializable {
        data class Id(
            val kind: String,
            val videoId: String,
            val snippet: Snippet
        ) : java.io.Serializable

        data class Snippet(
            val title: String,
            val description: String,
            val thumbnails: Thumbnails,
            val publishedAt: Date
        ) : java.io.Serializable {
            data class Thumbnails(
                val default: Thumb,
                val high: Thumb,
                val medium: Thumb
            ) : java.io.Serializable {
                data class Thumb(
                    val url: String,
                    val height: Int,
                    val width: Int
                ) : java.io.Serializable
            }
        }
    }
}
