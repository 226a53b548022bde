/*
 * Runs one lyrics lookup for the song playing now and skips anything not marked as music. It
 * publishes the song paired with its outcome on playbackResults. Cancellation is rethrown so
 * coroutine cancellation still works, while other failures are only logged.
 */
package ac.mdiq.podcini.lyrics

import android.util.Log

import java.util.concurrent.CancellationException

internal class LyricsRepositoryPlaying3(private val recording: () -> Song) {
    suspend operator fun invoke() {
        try {
            val current = recording()
            if (!current.music) return
            // An empty result goes to mayCacheNoLyrics only if this song is still the one playing
            // and a cached window exists for its id.
            val outcome = LyricsRepository.lookup(current, automatic = LyricsRepository.automatic, interactive = false) { outcome ->
                if (outcome === LyricsOutcome.NONE &&
                    LyricsRepository.currentForPlayback(current.location) &&
                    LyricsRepository.hasCachedWindow(current.id)) mayCacheNoLyrics()
            }
            LyricsRepository.playbackResults.tryEmit(current to outcome)
        } catch (e: CancellationException) { throw e
        } catch (e: Exception) { Log.w("Lyrics", "Playback lookup failed", e) }
    }
}
