package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryMedia
import ac.mdiq.podcini.storage.model.canonicalTags
import ac.mdiq.podcini.storage.model.completionReached
import ac.mdiq.podcini.storage.model.libraryKey
import ac.mdiq.podcini.storage.specs.EpisodeState
import ac.mdiq.podcini.storage.specs.Rating

/**
 * The library's view of [item] in [feed]. Its kind is its content kind, else "music" in a music
 * feed and "podcast" otherwise. A track's creators are its artist and album artist, an episode's
 * also its feed's author; its tags are its own and its feed's. It is unfinished until marked played
 * or played to [completion] percent, and a favourite from a GOOD rating up.
 */
fun browseMedia(item: Episode, completion: Int, feed: Feed?): LibraryMedia {
    val kind = item.contentKind.ifBlank { if (feed?.audioTypeSetting == Feed.AudioType.MUSIC) "music" else "podcast" }
    return LibraryMedia(
        id = item.id,
        feedId = item.feedId ?: 0L,
        kind = kind,
        title = item.title.orEmpty(),
        artist = item.artist,
        creators = listOf(item.artist, item.albumArtist, if (kind == "music") "" else feed?.author.orEmpty()).filter { it.isNotBlank() },
        // Albums of the same name by different artists stay apart.
        albumKey = if (item.album.isBlank()) "" else libraryKey(item.albumArtist.ifBlank { item.artist }) + "/" + libraryKey(item.album),
        albumTitle = item.album,
        tags = canonicalTags(item.tags + feed?.tags.orEmpty()).toSet(),
        unfinished = item.playState != EpisodeState.PLAYED.code && !completionReached(item.position, item.duration, completion),
        favourite = item.rating >= Rating.GOOD.code,
        downloaded = item.downloaded,
    )
}
