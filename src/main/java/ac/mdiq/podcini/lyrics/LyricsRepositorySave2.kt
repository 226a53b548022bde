/*
 * Saves the user's lyrics as this song's manual copy under its manual key, inside one edit of the
 * song's stored record, after clearing other manual copies.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.storage.model.libraryJson

internal class LyricsRepositorySave2(private val song: Song, private val lyrics: Lyrics) {
    suspend operator fun invoke() {
        LyricsRepository.edit(song.id) {
            LyricsRepository.clearOtherManualCopies(this, song)
            // The lyrics are stored as JSON text.
            it.manual = libraryJson.encodeToString(Lyrics.serializer(), lyrics)
            it.manualKey = song.manualKey
            // A manual save discards any pending timing state
            it.timingProposal = ""
            it.timingId = ""
            it.timingInput = ""
            it.timingLocation = ""
        }
    }
}
