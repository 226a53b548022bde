/*
 * An episode as it travels to another device inside a feed or episodes package: the fields that say
 * what it is and where its media is, and what the sender made of it. The receiver makes an Episode
 * of it.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.ext.toRealmSet
import kotlinx.serialization.Serializable

@Serializable
data class EpisodeDTO(
    val id: Long = 0L,
    val identifier: String? = null,
    val title: String? = null,
    val description: String? = null,
    val link: String? = null,
    val pubDate: Long = 0L,
    val downloadUrl: String? = null,
    val mimeType: String? = null,
    val size: Long = 0L,
    val duration: Int = 0,
    val playState: Int = 0,
    val rating: Int = 0,
    val comment: String = "",
    val tags: List<String> = emptyList(),
    val clips: List<String> = emptyList(),
)

fun EpisodeDTO.toEpisode(): Episode {
    val dto = this
    return Episode().apply {
        id = dto.id
        identifier = dto.identifier
        title = dto.title
        description = dto.description
        link = dto.link
        pubDate = dto.pubDate
        downloadUrl = dto.downloadUrl
        mimeType = dto.mimeType
        size = dto.size
        duration = dto.duration
        playState = dto.playState
        rating = dto.rating
        comment = dto.comment
        tags = dto.tags.toRealmSet()
        clips = dto.clips.toRealmSet()
    }
}
