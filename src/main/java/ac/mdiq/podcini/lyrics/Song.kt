/*
 * Adapts a library Episode into the fields that lyrics code needs. The secondary constructor
 * derives the tags, the first local playable location and the music flag from the episode.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.storage.database.getLibraryKind
import ac.mdiq.podcini.storage.database.getPlayableLocations
import ac.mdiq.podcini.storage.model.Episode

/**
 * What a song brings to lyrics: its [tags] as a [Recording], the local
 * [location] it plays from, and whether it belongs to the music library.
 */
data class Song(
    val id: Long,
    val tags: Recording,
    val location: String,
    val music: Boolean,
) {
    /**
     * A blank artist falls back to albumArtist, and a missing title becomes empty.
     */
    constructor(item: Episode) : this(
        id = item.id,
        tags = Recording(title = item.title.orEmpty(),
            artist = item.artist.ifBlank { item.albumArtist }, album = item.album,
            duration = item.duration),
        location = getPlayableLocations(item).firstOrNull {
            // Only filesystem paths and file or content URIs count; if none matches, location is
            // empty.
            it.startsWith("/") || it.startsWith("file:") || it.startsWith("content:")
        }.orEmpty(),
        music = item.getLibraryKind() == "music",
    )

    /** The key manual lyrics are shared under; reads the file's identity once. */
    val manualKey: String? by lazy { manualLyricsKey(location, tags.title, tags.artist) }
}
