// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. Results are a fixed list of the objects that matched when the
// query ran; the objects themselves are the stored ones (frozen copies in what a live query emits).
package io.github.zentelin.krdb.query

import io.github.zentelin.krdb.Store
import io.github.zentelin.krdb.VersionId

class RealmResults<T> internal constructor(
    private val rows: List<Any>,
    private val store: Store,
    private val clazz: Class<*>,
    private val atVersion: Long,
) : AbstractList<T>() {
    override val size: Int get() = rows.size

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): T = rows[index] as T

    /** A query over just these objects. */
    fun query(filter: String, vararg arguments: Any?): RealmQuery<T> =
        RealmQuery<T>(store, clazz, rows, emptyList(), emptyList()).query(filter, *arguments)

    /** These results with each object as a frozen copy (Store.freeze) of this version. */
    internal fun frozen(): RealmResults<T> = RealmResults(rows.map { store.freeze(it) }, store, clazz, atVersion)

    /** The write count at which these results were read. */
    fun version(): VersionId = VersionId(atVersion)
}
