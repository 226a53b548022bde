/*
 * A filter over the library's media, serializable so destinations, pins and smart playlists can
 * store it. The drill fields (kind, creator, album, feedId, tag) narrow as the user browses; the
 * others are the filter the user sets. A blank or zero field does not narrow.
 */
package ac.mdiq.podcini.storage.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The JSON used for everything the library stores as text; unknown keys are skipped so older
 * app versions can read newer data.
 */
@get:JvmName("libraryJson")
val libraryJson: Json = Json { ignoreUnknownKeys = true }

fun getLibraryJson(): Json = libraryJson

@Serializable
data class LibraryFilter(
    /** Text that the title, artist, album or a creator must contain, ignoring case. */
    val text: String = "",
    /** The library kind browsed ("music", "podcast", ...), null for all. */
    val kind: String? = null,
    val creator: String = "",
    /** Album key. */
    val album: String = "",
    val feedId: Long = 0L,
    val tag: String = "",
    /** Tags that must all be present. */
    val tags: List<String> = emptyList(),
    /** Tags that must all be absent. */
    val excludedTags: List<String> = emptyList(),
    /** The tag and album the whole filter is confined to. */
    val scopeTag: String = "",
    val scopeAlbum: String = "",
    /** Whether a tag also matches the tags under it. */
    val descendants: Boolean = true,
) {
    /** True when the filter the user sets narrows anything; browsing alone does not count. */
    val isActive: Boolean
        get() = text.isNotBlank() || tags.isNotEmpty() || excludedTags.isNotEmpty() || scopeTag.isNotBlank() || scopeAlbum.isNotBlank()

    fun matches(media: LibraryMedia): Boolean {
        fun hasTag(query: String) = media.tags.any { tagMatches(it, query, descendants) }
        return (kind == null || media.kind == kind || (kind == "podcast" && media.kind != "music"))
                && (creator.isBlank() || media.creators.any { libraryKey(it) == libraryKey(creator) })
                && (album.isBlank() || media.albumKey == album)
                && (scopeAlbum.isBlank() || media.albumKey == scopeAlbum)
                && (feedId == 0L || media.feedId == feedId)
                && (tag.isBlank() || hasTag(tag))
                && (scopeTag.isBlank() || hasTag(scopeTag))
                && tags.all { hasTag(it) }
                && excludedTags.none { hasTag(it) }
                && (text.isBlank() || (listOf(media.title, media.artist, media.albumTitle) + media.creators)
                    .any { it.contains(text.trim(), ignoreCase = true) })
    }

    fun encode(): String = libraryJson.encodeToString(this)
}

/**
 * The filter [json] encodes, or null when it is blank or not a filter.
 */
fun decodeLibraryFilter(json: String): LibraryFilter? =
    if (json.isBlank()) null else runCatching { libraryJson.decodeFromString<LibraryFilter>(json) }.getOrNull()
