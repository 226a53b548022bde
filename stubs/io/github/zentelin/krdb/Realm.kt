// Stand-in for the database library io.github.zentelin.krdb, which no registry serves: only the
// members the app calls. Objects live in memory per class and are saved to the file at the
// configuration's path after each write; writes run one at a time and every live query flow
// re-evaluates after each write.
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
 * Where the data lives and which model classes it holds. Realms opened with the same [path] share
 * their data for the life of the process; the file at [path] holds it between processes, so a copy
 * of it is a backup. An empty [schema] admits any class.
 */
class RealmConfiguration(val schema: Set<KClass<out BaseRealmObject>>, val path: String)

/** What a realm and a write transaction have in common: reading. */
interface TypedRealm {
    /** Objects of [clazz] that match [query], a predicate in the database's query language with `$0`, `$1`… for [args]. */
    fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T>
}

class Realm private constructor(val configuration: RealmConfiguration, internal val store: Store) : TypedRealm {

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        RealmQuery<T>(store, clazz.java, null, emptyList(), emptyList()).query(query, *args)

    /** A detached copy of [obj] and the objects it links to: changing it changes nothing stored. */
    @Suppress("UNCHECKED_CAST")
    fun <T : TypedRealmObject> copyFromRealm(obj: T): T = store.locked { Reflect.detach(obj, IdentityHashMap()) as T }

    /** Runs [block] as one transaction off the caller's thread and returns its value. */
    suspend fun <R> write(block: MutableRealm.() -> R): R = withContext(Dispatchers.IO) { writeBlocking(block) }

    /**
     * Runs [block] as one transaction on this thread. Live queries see the result once it returns.
     * When [block] throws, everything it changed in stored objects is put back and nothing is stored.
     */
    fun <R> writeBlocking(block: MutableRealm.() -> R): R =
        store.transaction { MutableRealm(this).block() }.also { store.version.update { it + 1 } }

    /**
     * Closes the realm before its file is replaced (a restored backup): later writes stay in memory,
     * and the next open reads the file.
     */
    fun close() = store.close()

    companion object {
        fun open(configuration: RealmConfiguration): Realm = Realm(configuration, Store.open(configuration))
    }
}
