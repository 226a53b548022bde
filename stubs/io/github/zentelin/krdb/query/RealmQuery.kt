// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. A query is a filter plus orderings over one class's stored objects
// (or over an earlier result); find() evaluates it, asFlow() re-evaluates it after every write.
package io.github.zentelin.krdb.query

import io.github.zentelin.krdb.Reflect
import io.github.zentelin.krdb.Store
import io.github.zentelin.krdb.notifications.InitialResults
import io.github.zentelin.krdb.notifications.ObjectChange
import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.notifications.SingleQueryChange
import io.github.zentelin.krdb.notifications.UpdatedResults
import io.github.zentelin.krdb.notifications.updatedResults
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

enum class Sort { ASCENDING, DESCENDING }

class RealmQuery<T> internal constructor(
    private val store: Store,
    private val clazz: Class<*>,
    private val source: List<Any>?, // null: every stored object of clazz
    private val filters: List<(Any) -> Boolean>,
    private val orderings: List<Ordering>,
) {
    private fun with(filter: ((Any) -> Boolean)? = null, more: List<Ordering>) =
        RealmQuery<T>(store, clazz, source, filters + listOfNotNull(filter), orderings + more)

    /** Narrows this query by [filter] (ANDed with what is there); a SORT in it is applied after earlier ones. */
    fun query(filter: String, vararg arguments: Any?): RealmQuery<T> {
        val parsed = parseQuery(filter, arguments, clazz)
        return with(parsed.test, parsed.orderings)
    }

    fun sort(propertyAndSortOrder: Pair<String, Sort>, vararg additionalPropertiesAndOrders: Pair<String, Sort>): RealmQuery<T> =
        with(more = listOf(SortBy((listOf(propertyAndSortOrder) + additionalPropertiesAndOrders).map { propertyPath(clazz, it.first) to it.second })))

    fun limit(limit: Int): RealmQuery<T> = with(more = listOf(Limit(limit)))

    fun find(): RealmResults<T> = store.locked {
        var rows = (source ?: store.rows(clazz)).filter { row -> filters.all { it(row) } }
        for (o in orderings) rows = o.apply(rows)
        RealmResults(rows, store, clazz, store.version.value)
    }

    fun first(): RealmSingleQuery<T> = RealmSingleQuery(this, store)

    fun count(): RealmScalarQuery<Long> = RealmScalarQuery(store) { find().size.toLong() }

    /** The largest value of [property] among the results, or null when there are none. */
    @Suppress("UNCHECKED_CAST")
    fun <R : Any> max(property: String, type: KClass<R>): RealmScalarNullableQuery<R> {
        val path = propertyPath(clazz, property)
        return RealmScalarNullableQuery {
            val best = find().mapNotNull { Reflect.resolve(it, path) }.reduceOrNull { a, b -> if (sortOrder(b, a) > 0) b else a }
            (if (type == Long::class && best is Number) best.toLong() else best) as R?
        }
    }

    /**
     * The results now, then again after each write that changes them: which objects match, their order,
     * or the values at [keyPaths] (every stored field when null) of a matching object; each time as
     * frozen copies (Store.freeze), so an earlier emission keeps the values it had.
     */
    fun asFlow(keyPaths: List<String>? = null): Flow<ResultsChange<T>> {
        val paths = keyPaths?.map { propertyPath(clazz, it) }
        return flow {
            var previous: RealmResults<T>? = null
            var previousSnapshots = emptyList<List<Any?>>()
            store.version.collect {
                val last = previous
                // Frozen under the lock and only when emitted, so each copy holds the values the change was read from.
                val (results, snapshots, change) = store.locked {
                    val r = find()
                    val s = r.map { Reflect.snapshot(it!!, paths) }
                    Triple(r, s, if (last == null) InitialResults(r.frozen())
                        else updatedResults(last, previousSnapshots, r, s)?.let { UpdatedResults(r.frozen(), it.deletions, it.insertions, it.changes) })
                }
                change?.let { emit(it) }
                previous = results
                previousSnapshots = snapshots
            }
        }
    }
}

class RealmSingleQuery<T> internal constructor(private val query: RealmQuery<T>, private val store: Store) {
    fun find(): T? = query.find().firstOrNull()

    /**
     * The first match (or null) now, then again whenever another object becomes the first match or a
     * field of it changes; each time as a frozen copy (Store.freeze), a new object per version.
     */
    @Suppress("UNCHECKED_CAST")
    fun asFlow(): Flow<SingleQueryChange<T>> = flow {
        var started = false
        var last: T? = null
        var lastSnapshot: List<Any?>? = null
        store.version.collect {
            val (obj, snapshot) = store.locked { find().let { it to it?.let { o -> Reflect.snapshot(o, null) } } }
            if (!started || obj !== last || snapshot != lastSnapshot) emit(ObjectChange(obj?.let { store.freeze(it) as T }))
            started = true
            last = obj
            lastSnapshot = snapshot
        }
    }
}

/** A count, now and after every write that changes it. */
class RealmScalarQuery<T> internal constructor(private val store: Store, private val compute: () -> T) {
    fun asFlow(): Flow<T> = store.version.map { compute() }.distinctUntilChanged()
}

class RealmScalarNullableQuery<T> internal constructor(private val compute: () -> T?) {
    fun find(): T? = compute()
}
