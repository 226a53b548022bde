/*
 * Serializable song record of file details, metadata and genre, mood and tag lists, which yields
 * tag paths from those lists.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.model.FileTagValues
import kotlinx.serialization.Serializable

@Serializable
data class RetroTagSong(
    val path: String,
    val size: Long = 0L,
    val sha256: String? = null,
    val title: String = "",
    val artist: String = "",
    val album: String = "",
    val durationMs: Long = 0L,
    val genres: List<String> = listOf(),
    val moods: List<String> = listOf(),
    val tags: List<String> = listOf()
) {
    fun paths(nested: Boolean, split: Boolean): List<String> {
        // Flags go over as split then nested, the reverse of this method's own parameter order.
        return FileTagValues(genres, moods, tags).paths(split, nested)
    }
}
