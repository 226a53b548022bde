/*
 * A feed as it travels to another device inside a catalogue or feed package: the fields that say
 * what the feed is and where it comes from. The receiver stores it as a new Feed.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.ext.toRealmList
import io.github.zentelin.krdb.ext.toRealmSet
import kotlinx.serialization.Serializable

@Serializable
data class FeedDTO(
    val id: Long = 0L,
    val identifier: String? = null,
    val eigenTitle: String = "",
    val customTitle: String? = null,
    val author: String? = null,
    val description: String? = null,
    val link: String? = null,
    val downloadUrl: String? = null,
    val type: String? = null,
    val imageUrl: String? = null,
    val tags: List<String> = emptyList(),
)

fun FeedDTO.toFeed(): Feed {
    val dto = this
    return Feed().apply {
        id = dto.id
        identifier = dto.identifier
        eigenTitle = dto.eigenTitle
        customTitle = dto.customTitle
        author = dto.author
        description = dto.description
        link = dto.link
        downloadUrl = dto.downloadUrl
        type = dto.type
        images = listOfNotNull(dto.imageUrl).map { Image(it) }.toRealmList()
        tags = dto.tags.toRealmSet()
    }
}
