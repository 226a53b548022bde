/*
 * Keeps a selection of episodes that is mostly a contiguous index range of a list, adjusted by
 * per-id exclusions and explicit additions, without copying the range's episodes. selectRange
 * resolves the range's ids off the main thread, and then containsId, ids, the iterator and get use
 * those ids and the stored list. add and deselect move ids between the included and excluded sets.
 * Every change bumps a Compose state counter so that readers of size and containsId recompose.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.library.episodeIdAt
import ac.mdiq.podcini.storage.model.Episode
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * A set of selected episodes backed by range!
 *
 * selectRange records a range of a snapshot list together with the ids in that range,
 * so the selected episodes are resolved on demand instead of being copied.
 *
 * Episodes deselected from the range are kept in an excluded set, and episodes added
 * one by one are kept explicitly with their source list and index.
 */
class EpisodeSelection : AbstractList<Episode>() {
    private var snapshot: List<Episode> = emptyList()
    private var range: IntRange = IntRange.EMPTY
    /**
     * Insertion-ordered, so explicitly added episodes are iterated in the order they were added,
     * after the range.
     */
    private val included = LinkedHashMap<Long, Pair<List<Episode>, Int>>()
    private val excluded = HashSet<Long>()
    /** Ids of the episodes in range, resolved by selectRange; null when no range has been selected. */
    private var rangeIds: Set<Long>? = null
    /**
     * An until-range 3..<7 becomes 3..6, so the size is 6 - 3 + 1 = 4.
     */
    private val rangeSize get() = if (range.isEmpty()) 0 else range.last - range.first + 1
    private var revision by mutableIntStateOf(0)
    /**
     * Counts each excluded id as one entry taken out of the range.
     */
    override val size: Int get() { revision; return rangeSize - excluded.size + included.size }

    /** Selects items in [start, end), notice that episodes are resolved by index, to do so, the list must not move while the selection is in use!. */
    suspend fun selectRange(items: List<Episode>, start: Int, end: Int) {
        // Clamped to the list, so with 5 items, start -2 and end 10 give 0..<5.
        val newRange = start.coerceAtLeast(0)..<end.coerceAtMost(items.size)
        val ids = withContext(Dispatchers.Default) {
            val set = LinkedHashSet<Long>()
            for (i in newRange) {
                // Checking every 250 indices lets a cancelled caller stop a long scan.
                if (i % 250 == 0) ensureActive()
                set += items.episodeIdAt(i)
            }
            set
        }
        // State is assigned only after the ids are resolved, so a cancelled call leaves the
        // previous selection intact.
        snapshot = items
        range = newRange
        included.clear()
        excluded.clear()
        rangeIds = ids
        revision++
    }

    /** Point-in-time copy, backed by the same snapshot list */
    fun frozen(): EpisodeSelection = EpisodeSelection().also {
        it.snapshot = snapshot
        it.range = range
        it.rangeIds = rangeIds
        it.included.putAll(included)
        it.excluded.addAll(excluded)
    }

    /**
     * Identities of every selected episode without materializing them.
     * The range part comes from rangeIds, the same set containsId answers against.
     */
    fun ids(): Sequence<Long> = sequence {
        for (id in rangeIds ?: emptySet()) if (id !in excluded) yield(id)
        yieldAll(included.keys)
    }

    fun clear() {
        snapshot = emptyList()
        range = IntRange.EMPTY
        included.clear()
        excluded.clear()
        rangeIds = null
        revision++
    }

    fun containsId(id: Long): Boolean {
        revision //! read so that Compose recomposes on a toggle
        if (id in excluded) return false
        if (id in included) return true
        return inRange(id)
    }

    /** The rangeIds is the same set that selectRange resolved; without it the range is scanned. */
    private fun inRange(id: Long) = rangeIds?.contains(id) ?: range.any { snapshot.episodeIdAt(it) == id }

    fun add(item: Episode, source: List<Episode>, index: Int) {
        // A previously excluded id comes back through the range instead of being added twice.
        if (!excluded.remove(item.id)) {
            if (containsId(item.id)) return
            included[item.id] = source to index
        }
        revision++
    }

    fun deselect(id: Long) {
        // An id of the range that was not explicitly added is hidden from it by marking it excluded.
        if (included.remove(id) == null && inRange(id)) excluded += id
        revision++
    }

    /** Episodes of the range that are not excluded, followed by the explicitly added ones */
    override fun iterator(): Iterator<Episode> = sequence {
        for (i in range) if (snapshot.episodeIdAt(i) !in excluded) yield(snapshot[i])
        for ((src, idx) in included.values) yield(src[idx])
    }.iterator()

    override fun get(index: Int): Episode {
        // With no exclusions, positions map straight into the list, so a range of 10..19 and index
        // 3 give snapshot[13]. Otherwise the iterator is walked linearly.
        if (excluded.isEmpty() && index < rangeSize) return snapshot[range.first + index]
        return iterator().asSequence().drop(index).first()
    }
}
