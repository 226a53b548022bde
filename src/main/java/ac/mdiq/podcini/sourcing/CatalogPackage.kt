/*
 * Serializable bundle that pairs a sender's name and UID with the list of FeedDTO entries it
 * carries.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.storage.model.FeedDTO
import kotlinx.serialization.Serializable

@Serializable
data class CatalogPackage(
    val senderName: String,
    val senderUID: String,
    val feedDTOs: List<FeedDTO>
)
