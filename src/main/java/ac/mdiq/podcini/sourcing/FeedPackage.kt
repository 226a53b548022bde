/*
 * Pairs one feed DTO with episode DTOs and clip entries in one kotlinx-serializable value.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.storage.model.EpisodeDTO
import ac.mdiq.podcini.storage.model.FeedDTO
import kotlinx.serialization.Serializable

@Serializable
data class FeedPackage(
    val feed: FeedDTO,
    val episodes: List<EpisodeDTO>,
    val clips: List<ClipInfo>
)
