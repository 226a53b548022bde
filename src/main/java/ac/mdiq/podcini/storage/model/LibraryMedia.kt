/*
 * The library's view of one episode: the facets that browsing, filters and playlist rules test,
 * with no link back to the database. Two projections of the same episode are equal when nothing
 * the library shows has changed.
 */
package ac.mdiq.podcini.storage.model

import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
data class LibraryMedia(
    val id: Long,
    val feedId: Long = 0L,
    /**
     * "music", "publisher" (a podcast episode) or another library kind.
     */
    val kind: String = "",
    val title: String = "",
    val artist: String = "",
    val creators: List<String> = emptyList(),
    val albumKey: String = "",
    val albumTitle: String = "",
    /**
     * Library tag paths.
     */
    val tags: Set<String> = emptySet(),
    val unfinished: Boolean = false,
    val favourite: Boolean = false,
    val downloaded: Boolean = false,
)

private val spaces = Regex("\\s+")

/**
 * The form names are compared, merged and sorted by: trimmed, inner whitespace collapsed to one
 * space, lower case. "  The  Band" and "the band" give the same key.
 */
fun libraryKey(value: String): String = value.trim().replace(spaces, " ").lowercase(Locale.ROOT)

@JvmName("libraryKeyOf")
fun String.libraryKey(): String = libraryKey(this)
