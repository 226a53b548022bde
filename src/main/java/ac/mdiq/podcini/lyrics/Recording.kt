/*
 * Serializable track data: title and artist required; album and duration default to empty and
 * zero.
 */
package ac.mdiq.podcini.lyrics

import kotlinx.serialization.Serializable

@Serializable
data class Recording(
    val title: String,
    val artist: String,
    val album: String = "",
    val duration: Int = 0
)
