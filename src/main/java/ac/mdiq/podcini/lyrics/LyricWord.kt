/*
 * One timed word of a lyric line, serialisable with its start and end.
 */
package ac.mdiq.podcini.lyrics

import kotlinx.serialization.Serializable

@Serializable
data class LyricWord(val text: String, val start: Int, val end: Int)
