package ac.mdiq.podcini.storage.tags

import kotlinx.serialization.Serializable

/**
 * Top-level export file format: a format name, a version number and the exported songs.
 */
@Serializable
data class RetroTagExport(
    val format: String,
    val version: Int,
    val songs: List<RetroTagSong>
)
