// Stand-in for the database library io.github.zentelin.krdb, which no registry serves: in-memory,
// only the members the app calls. Objects live in memory per class; writes run one at a time and
// every live query flow re-evaluates after each write.
package io.github.zentelin.krdb

import io.github.zentelin.krdb.query.RealmQuery
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.TypedRealmObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.IdentityHashMap
import kotlin.reflect.KClass

/** What to do when copyToRealm meets an object whose primary key is already stored. */
enum class UpdatePolicy { ERROR, ALL }

/** The version a result was read at; it grows by one with every write. */
data class VersionId(val version: Long)

/**
 * Where the data "lives" and which model classes it holds. Realms opened with the same [path] share
 * their data for the life of the process; nothing is written to disk. An empty [schema] admits any class.
 */
class RealmConfiguration(val schema: Set<KClass<out BaseRealmObject>>, val path: String = "default.realm")

/** What a realm and a write transaction have in common: reading. */
interface TypedRealm {
    val configuration: RealmConfiguration

    /** Objects of [clazz] that match [query], a predicate in the database's query language with `$0`, `$1`… for [args]. */
    fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T>

    /** A detached copy of [obj]: changing it changes nothing stored. Linked objects are copied down to [depth] levels. */
    fun <T : TypedRealmObject> copyFromRealm(obj: T, depth: UInt = UInt.MAX_VALUE): T

    fun <T : TypedRealmObject> copyFromRealm(collection: Iterable<T>, depth: UInt = UInt.MAX_VALUE): List<T>
}

class Realm private constructor(override val configuration: RealmConfiguration, internal val store: Store) : TypedRealm {

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        RealmQuery<T>(store, clazz.java, null, emptyList(), emptyList()).query(query, *args)

    override fun <T : TypedRealmObject> copyFromRealm(obj: T, depth: UInt): T =
        store.locked { @Suppress("UNCHECKED_CAST") (Reflect.detach(obj, depth.toLong(), IdentityHashMap()) as T) }

    override fun <T : TypedRealmObject> copyFromRealm(collection: Iterable<T>, depth: UInt): List<T> {
        val copies = IdentityHashMap<Any, Any>()
        return store.locked { collection.map { @Suppress("UNCHECKED_CAST") (Reflect.detach(it, depth.toLong(), copies) as T) } }
    }

    /** Runs [block] as one transaction off the caller's thread and returns its value. */
    suspend fun <R> write(block: MutableRealm.() -> R): R = withContext(Dispatchers.IO) { writeBlocking(block) }

    /** Runs [block] as one transaction on this thread. Live queries see the result once it returns. */
    fun <R> writeBlocking(block: MutableRealm.() -> R): R {
        try {
            return store.locked {
                try { MutableRealm(this).block() } finally { store.commit() }
            }
        } finally {
            store.version.update { it + 1 }
        }
    }

    companion object {
        fun open(configuration: RealmConfiguration): Realm = Realm(configuration, Store.open(configuration))

        /** Drops all data kept for the configuration's path, e.g. between tests. */
        fun deleteRealm(configuration: RealmConfiguration) { Store.drop(configuration.path) }
    }
}
