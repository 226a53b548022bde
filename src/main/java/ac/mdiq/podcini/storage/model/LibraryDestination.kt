/*
 * Holds one serializable snapshot of Library browsing state as an immutable data class, with
 * defaults that describe the home section with no drill. The derived browseKind feeds query(),
 * which copies the held filter and always replaces its creator, album, feedId and tag with this
 * snapshot's values, so empty drill fields clear whatever the filter held. The kind is replaced
 * only when browseKind is non-null.
 */
package ac.mdiq.podcini.storage.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * A snapshot of the Library's filter/browse state: the section, the current [filter], the drill
 * fields and the display options. It is serialized to JSON with [encode].
 *
 * The drill ([folderId]/[creator]/[album]/[title]) is kept in its own fields; [query] folds
 * [creator], [album], [feedId] and [tag] into the filter.
 */
@Serializable
data class LibraryDestination(
    val section: String = "home",
    val tag: String = "",
    /** Drilled creator. */
    val creator: String = "",
    /** Drilled album. */
    val album: String = "",
    /** Title of a single track ([feedId] is its feed). */
    val title: String = "",
    val feedId: Long = 0L,
    val filter: LibraryFilter = LibraryFilter(),
    /** Folder drill: doc id of the folder being shown. */
    val folderId: String = "",
    /** Folder drill: doc id of the file being viewed. */
    val documentId: String = "",
    val sort: Int = 2,
    val grid: Boolean = false,
    val group: String = "items",
    val musicOnly: Boolean = false,
    val podcastOnly: Boolean = false,
    /** Display name of the drilled folder or creator. */
    val name: String = "",
    /** Reached through a shortcut rather than by drilling down. */
    val shortcut: Boolean = false,
) {
    /** True when the section is "music" or the music-only filter is on. */
    val browsesMusic: Boolean get() = section == "music" || musicOnly

    /** The section + modifier collapsed into the query's `kind`. */
    val browseKind: String? get() = when {
        // Music takes precedence, so with section "music" and podcastOnly true the kind is still
        // "music".
        browsesMusic -> "music"
        // Reached only when not browsing music; otherwise null lets query() keep filter.kind
        // unchanged.
        podcastOnly -> "podcast"
        else -> null
    }

    /** The held [filter] with this frame's drill and kind folded in, ready to run. */
    fun query(): LibraryFilter = filter.copy(
        kind = browseKind ?: filter.kind,
        creator = creator, album = album, feedId = feedId,
        tag = tag,
    )

    /** Encodes this destination as JSON. */
    fun encode(): String = libraryJson.encodeToString(this)
}
