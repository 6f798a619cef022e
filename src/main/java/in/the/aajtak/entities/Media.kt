/*
 * Pairs a media id with its source URL as a Serializable value.
 */
package `in`.the.aajtak.entities

import java.io.Serializable

data class Media(
        val id: Long,
        val source_url: String): Serializable
