/*
 * Collects ids into a PlaybackSnapshot, dropping duplicates but keeping first-seen order, and
 * checks for cancellation while scanning.
 */
package ac.mdiq.podcini.storage.database

import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class PlaybackSnapshotFromIds(private val ids: Iterable<Long>) {

    suspend fun build(): PlaybackSnapshot {
        val unique = mutableSetOf<Long>()

        ids.forEachIndexed { index, id ->
            // Check for cancellation every 250 ids
            if (index % 250 == 0) {
                currentCoroutineContext().ensureActive()
            }
            // The insertion-ordered set ignores repeats, so ids 3, 1, 3 yield 3, 1.
            unique += id
        }

        return PlaybackSnapshot(unique.toPersistentList())
    }
}
