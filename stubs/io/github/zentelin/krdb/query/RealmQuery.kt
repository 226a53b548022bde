// Stand-in for the database library io.github.zentelin.krdb, which no registry serves: in-memory,
// only the members the app calls. A query is a filter plus orderings over one class's stored objects
// (or over an earlier result); find() evaluates it, asFlow() re-evaluates it after every write.
package io.github.zentelin.krdb.query

import io.github.zentelin.krdb.Reflect
import io.github.zentelin.krdb.Store
import io.github.zentelin.krdb.notifications.DeletedObject
import io.github.zentelin.krdb.notifications.InitialObject
import io.github.zentelin.krdb.notifications.InitialResults
import io.github.zentelin.krdb.notifications.PendingObject
import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.notifications.SingleQueryChange
import io.github.zentelin.krdb.notifications.UpdatedObject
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

    /** Narrows this query by [filter] (ANDed with what is there); a SORT/DISTINCT/LIMIT in it is applied after earlier ones. */
    fun query(filter: String, vararg arguments: Any?): RealmQuery<T> {
        val parsed = parseQuery(filter, arguments, clazz)
        return with(parsed.test, parsed.orderings)
    }

    fun sort(property: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<T> = sort(property to sortOrder)

    fun sort(propertyAndSortOrder: Pair<String, Sort>, vararg additionalPropertiesAndOrders: Pair<String, Sort>): RealmQuery<T> =
        with(more = listOf(SortBy((listOf(propertyAndSortOrder) + additionalPropertiesAndOrders).map { propertyPath(clazz, it.first) to it.second })))

    fun distinct(property: String, vararg extraProperties: String): RealmQuery<T> =
        with(more = listOf(Distinct((listOf(property) + extraProperties).map { propertyPath(clazz, it) })))

    fun limit(limit: Int): RealmQuery<T> = with(more = listOf(Limit(limit)))

    @Suppress("UNCHECKED_CAST")
    fun find(): RealmResults<T> = store.locked {
        var rows = (source ?: store.rows(clazz)).filter { row -> filters.all { it(row) } }
        for (o in orderings) rows = o.apply(rows)
        RealmResults(rows, store, clazz, store.version.value)
    }

    fun first(): RealmSingleQuery<T> = RealmSingleQuery(this, store)

    fun count(): RealmScalarQuery<Long> = RealmScalarQuery(store) { find().size.toLong() }

    fun <R : Any> max(property: String, type: KClass<R>): RealmScalarNullableQuery<R> = extreme(property, type, 1)

    fun <R : Any> min(property: String, type: KClass<R>): RealmScalarNullableQuery<R> = extreme(property, type, -1)

    private fun <R : Any> extreme(property: String, type: KClass<R>, sign: Int): RealmScalarNullableQuery<R> {
        val path = propertyPath(clazz, property)
        return RealmScalarNullableQuery(store) {
            val best = find().mapNotNull { Reflect.resolve(it, path) }.reduceOrNull { a, b -> if (sign * sortOrder(b, a) > 0) b else a }
            convert(best, type)
        }
    }

    /**
     * The results now, then again after each write that changes them: which objects match, their order,
     * or the values at [keyPaths] (every stored field when null) of a matching object.
     */
    fun asFlow(keyPaths: List<String>? = null): Flow<ResultsChange<T>> {
        val paths = keyPaths(keyPaths)
        return flow {
            var previous: RealmResults<T>? = null
            var previousSnapshots = emptyList<List<Any?>>()
            store.version.collect {
                val (results, snapshots) = store.locked { find().let { r -> r to r.map { Reflect.snapshot(it!!, paths) } } }
                val last = previous
                if (last == null) emit(InitialResults(results))
                else updatedResults(last, previousSnapshots, results, snapshots)?.let { emit(it) }
                previous = results
                previousSnapshots = snapshots
            }
        }
    }

    internal fun keyPaths(keyPaths: List<String>?) = keyPaths?.map { propertyPath(clazz, it) }
}

class RealmSingleQuery<T> internal constructor(private val query: RealmQuery<T>, private val store: Store) {
    fun find(): T? = query.find().firstOrNull()

    /** PendingObject while nothing matches, InitialObject when a first match appears, UpdatedObject when it changes, DeletedObject when it goes. */
    fun asFlow(keyPaths: List<String>? = null): Flow<SingleQueryChange<T>> {
        val paths = query.keyPaths(keyPaths)
        return flow {
            var started = false
            var last: T? = null
            var lastSnapshot: List<Any?>? = null
            store.version.collect {
                val (obj, snapshot) = store.locked { find().let { it to it?.let { o -> Reflect.snapshot(o, paths) } } }
                when {
                    !started -> emit(if (obj == null) PendingObject<T>() else InitialObject<T>(obj))
                    obj == null -> if (last != null) emit(DeletedObject<T>())
                    obj !== last -> emit(InitialObject<T>(obj))
                    snapshot != lastSnapshot -> {
                        val names = keyPaths ?: Reflect.fields(obj.javaClass).map { it.name }
                        emit(UpdatedObject<T>(obj, names.filterIndexed { i, _ -> snapshot!![i] != lastSnapshot!![i] }.toTypedArray()))
                    }
                }
                started = true
                last = obj
                lastSnapshot = snapshot
            }
        }
    }
}

/** A single value computed from a query: find() now, asFlow() now and after every write that changes it. */
open class RealmScalarQuery<T> internal constructor(private val store: Store, private val compute: () -> T) {
    fun find(): T = compute()

    fun asFlow(): Flow<T> = store.version.map { compute() }.distinctUntilChanged()
}

class RealmScalarNullableQuery<T> internal constructor(store: Store, compute: () -> T?) : RealmScalarQuery<T?>(store, compute)

@Suppress("UNCHECKED_CAST")
private fun <R : Any> convert(value: Any?, type: KClass<R>): R? {
    if (value == null) return null
    val n = value as? Number
    return when (type) {
        Long::class -> n?.toLong()
        Int::class -> n?.toInt()
        Double::class -> n?.toDouble()
        Float::class -> n?.toFloat()
        Short::class -> n?.toShort()
        Byte::class -> n?.toByte()
        else -> value
    } as R?
}
