// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. These are what live query flows emit.
package io.github.zentelin.krdb.notifications

import io.github.zentelin.krdb.query.RealmResults
import java.util.IdentityHashMap

sealed interface ResultsChange<T> {
    val list: RealmResults<T>
}

/** The first emission of a results flow. */
internal class InitialResults<T>(override val list: RealmResults<T>) : ResultsChange<T>

/**
 * A later emission. [deletions] index the previous list; [insertions] and [changes] index [list].
 * An object that moved counts as deleted at its old place and inserted at its new one.
 */
class UpdatedResults<T> internal constructor(
    override val list: RealmResults<T>,
    val deletions: IntArray,
    val insertions: IntArray,
    val changes: IntArray,
) : ResultsChange<T>

sealed interface SingleQueryChange<T> {
    val obj: T?
}

/** What a first() flow emits: the current first match, or null when nothing matches. */
internal class ObjectChange<T>(override val obj: T?) : SingleQueryChange<T>

/** The change from [old] to [new] (both with per-object snapshots), or null when nothing changed. */
internal fun <T> updatedResults(old: RealmResults<T>, oldSnapshots: List<List<Any?>>, new: RealmResults<T>, newSnapshots: List<List<Any?>>): UpdatedResults<T>? {
    val oldIndex = IdentityHashMap<Any?, Int>().apply { old.forEachIndexed { i, o -> put(o, i) } }
    val newIndex = IdentityHashMap<Any?, Int>().apply { new.forEachIndexed { i, o -> put(o, i) } }
    val deletions = old.indices.filter { !newIndex.containsKey(old[it]) }.toMutableList()
    val insertions = new.indices.filter { !oldIndex.containsKey(new[it]) }.toMutableList()
    val changes = ArrayList<Int>()
    // Objects in both lists keep their place when they lie on the longest run whose old order survived.
    val common = new.indices.filter { oldIndex.containsKey(new[it]) }
    val kept = longestIncreasing(common.map { oldIndex[new[it]]!! })
    common.forEachIndexed { k, newPos ->
        val oldPos = oldIndex[new[newPos]]!!
        if (k in kept) { if (oldSnapshots[oldPos] != newSnapshots[newPos]) changes += newPos }
        else { deletions += oldPos; insertions += newPos }
    }
    if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) return null
    return UpdatedResults(new, deletions.sorted().toIntArray(), insertions.sorted().toIntArray(), changes.sorted().toIntArray())
}

/** Positions in [seq] of one longest strictly increasing subsequence. */
private fun longestIncreasing(seq: List<Int>): Set<Int> {
    val tails = ArrayList<Int>()
    val previous = IntArray(seq.size) { -1 }
    for (i in seq.indices) {
        var lo = 0
        var hi = tails.size
        while (lo < hi) { val mid = (lo + hi) / 2; if (seq[tails[mid]] < seq[i]) lo = mid + 1 else hi = mid }
        if (lo > 0) previous[i] = tails[lo - 1]
        if (lo == tails.size) tails += i else tails[lo] = i
    }
    val kept = HashSet<Int>()
    var k = tails.lastOrNull() ?: -1
    while (k >= 0) { kept += k; k = previous[k] }
    return kept
}
