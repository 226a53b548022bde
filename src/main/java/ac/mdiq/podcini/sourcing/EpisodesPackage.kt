/*
 * Bundles episode DTOs and clip entries under a synthetic name for kotlinx serialization.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.storage.model.EpisodeDTO
import kotlinx.serialization.Serializable

@Serializable
data class EpisodesPackage(
    val syntheticName: String,
    val episodes: List<EpisodeDTO>,
    val clips: List<ClipInfo>
)
