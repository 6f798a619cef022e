/*
 * Holds one tag as an immutable value that can be serialized.
 */
package `in`.the.aajtak.entities

import java.io.Serializable

data class Tags(
    val id: Long,
    val count: Long,
    val description: String,
    val link: String,
    val name: String,
    val slug: String
) : Serializable
