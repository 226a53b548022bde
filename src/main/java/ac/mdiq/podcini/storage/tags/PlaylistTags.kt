/*
 * Serializable record pairing a tag list with a rule string and a filter string.
 */
package ac.mdiq.podcini.storage.tags

import kotlinx.serialization.Serializable

@Serializable
data class PlaylistTags(
    val tags: List<String>,
    val rule: String,
    val filter: String
)
