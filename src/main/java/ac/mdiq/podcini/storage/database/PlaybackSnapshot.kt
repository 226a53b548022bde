/*
 * Builds immutable snapshots of queue ids and derives shuffled snapshots from them. fromIds copies
 * the base snapshot off the main thread, and shuffled returns a new snapshot whose sourceIndices
 * record the original position of each entry.
 */
package ac.mdiq.podcini.storage.database

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** Immutable, indexable snapshot of queue ids. */
class PlaybackSnapshot internal constructor(
    val ids: PersistentList<Long>,
    internal val sourceIndices: List<Long>? = null,
) {
    /** Shuffled copy that avoids repeating the order of previous (or of the current ids when previous is empty). */
    internal fun shuffled(previous: List<Long>): PlaybackSnapshot {
        // Positions are shuffled rather than ids so that duplicate ids stay distinct. The lambda
        // maps a position back to its id for the repeat check. For ids [7, 9], the order [1, 0]
        // gives [9, 7].
        val indices = ids.indices.map { it.toLong() }
        val shuffled = shuffledUpcoming(indices, previous.ifEmpty { ids }) { ids[it.toInt()] }
        return PlaybackSnapshot(shuffled.map { ids[it.toInt()] }.toPersistentList(), shuffled)
    }
    companion object {
        /** Copies the ids on the default dispatcher, checking for cancellation every 250 entries. */
        suspend fun fromIds(ids: Iterable<Long>): PlaybackSnapshot = withContext(Dispatchers.Default) {
            val copied = ArrayList<Long>()
            for ((i, id) in ids.withIndex()) {
                if (i % 250 == 0) currentCoroutineContext().ensureActive()
                copied.add(id)
            }
            PlaybackSnapshot(copied.toPersistentList())
        }
    }
}
