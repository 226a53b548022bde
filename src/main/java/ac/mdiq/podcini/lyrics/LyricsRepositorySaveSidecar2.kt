/*
 * Writes lyrics text to a sidecar file in the given folder and returns whether the write
 * succeeded.
 */
package ac.mdiq.podcini.lyrics

import android.net.Uri

import kotlinx.coroutines.sync.withLock

internal class LyricsRepositorySaveSidecar2(private val song: Song, private val folder: Uri, private val ext: String,
                                            private val text: String, private val baseline: Map<String, String>?, private val replace: Boolean) {
    suspend operator fun invoke(): Boolean {
        val mutex = LyricsRepository.lock(song)
        // The whole write and its report to the repository run under the song's mutex. The text is
        // passed to written only after a successful write.
        mutex.withLock {
            val written = LyricFiles(song.location, folder).write(ext, text, baseline, replace)
            if (written) LyricsRepository.written(song, text)
            return written
        }
    }
}
