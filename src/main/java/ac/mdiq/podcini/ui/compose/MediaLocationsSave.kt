/*
 * Copies edited metadata from Compose states into an episode in one upsert, trimming every field
 * except kind. It appends the URL as a new location only when valid is true and the URL is not
 * already playable.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.database.getPlayableLocations
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import androidx.compose.runtime.MutableState

internal suspend fun saveMediaLocations(item: Episode, valid: Boolean,
                                         kind: MutableState<String>, artist: MutableState<String>,
                                         album: MutableState<String>, albumArtist: MutableState<String>,
                                         url: MutableState<String>) {
    upsert(item) {
        it.contentKind = kind.value
        it.artist = artist.value.trim()
        it.album = album.value.trim()
        it.albumArtist = albumArtist.value.trim()
        // The trimmed URL is both checked and stored, so a value of " x " counts as the same
        // location as "x".
        if (valid && !getPlayableLocations(it).contains(url.value.trim())) it.additionalLocations.add(url.value.trim())
    }
}
