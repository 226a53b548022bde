/*
 * Runs pending library file moves one at a time. It takes a snapshot of every move that is not
 * done, cancelled or paused, and passes each one to LibraryMoves.runMove. On the first exception
 * it saves the message on that move and stops. LibraryMoves.execution is shared state: it reads
 * running during the loop and goes back to idle afterwards, unless a stop has set it to stopping.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.LibraryFileMove

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Executes every unfinished, unpaused move serially. Returns false if one failed,
 * true otherwise (also when a pause was requested).
 */
internal suspend fun runMoves(): Boolean {
    try {
        LibraryMoves.execution.value = "running"
        // The list is read once, so moves added during the run wait for a later call.
        val jobs = realm.query(LibraryFileMove::class,
                "state != 'done' AND state != 'cancelled' AND paused == false").find()
                .map { realm.copyFromRealm(it) }
        for (job in jobs) {
            if (LibraryMoves.pauseRequested) return true
            coroutineContext.ensureActive()
            try {
                // Runs un-cancellable so a started move completes or fails on its own;
                // cancellation is honored between moves.
                withContext(NonCancellable) { LibraryMoves.runMove(job) }
            } catch (e: Exception) {
                realm.write {
                    query(LibraryFileMove::class, "id == $0", job.id).first().find()?.let { it.error = e.message ?: "" }
                }
                return false
            }
        }
        LibraryFolders.refresh()
        return true
    } finally {
        // Leave a concurrent stop's "stopping" state untouched.
        if (LibraryMoves.execution.value != "stopping") LibraryMoves.execution.value = "idle"
    }
}
