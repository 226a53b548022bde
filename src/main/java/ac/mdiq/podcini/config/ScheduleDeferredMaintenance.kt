/*
 * Schedules media tag, music artwork and library folder maintenance together, and catches any
 * exception so that callers never see it.
 */
package ac.mdiq.podcini.config

import ac.mdiq.podcini.storage.library.LibraryFolders
import ac.mdiq.podcini.storage.library.MusicArtworkWorker
import ac.mdiq.podcini.storage.tags.MediaTagRepository

import android.util.Log

/**
 * Schedules deferred maintenance jobs, logging any failure instead of propagating it.
 */
fun scheduleDeferredMaintenance() {
    // A failure in an earlier call skips the later ones.
    try {
        MediaTagRepository.schedule()
        MusicArtworkWorker.schedule()
        LibraryFolders.schedule()
    } catch (error: Exception) {
        Log.e("AppConfig", "Deferred maintenance scheduling failed", error)
    }
}
