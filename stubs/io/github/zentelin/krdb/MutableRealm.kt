// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. This is the receiver of write { } and writeBlocking { }.
package io.github.zentelin.krdb

import io.github.zentelin.krdb.query.RealmQuery
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.TypedRealmObject
import java.util.IdentityHashMap
import kotlin.reflect.KClass

class MutableRealm internal constructor(private val realm: Realm) : TypedRealm {
    private val store get() = realm.store

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        realm.query(clazz, query, *args)

    /**
     * Stores [instance] and the objects it links to, and returns the stored object. An object not stored yet
     * becomes the stored one itself. When its primary key is taken, [UpdatePolicy.ALL] copies its fields onto
     * the stored object and returns that; [UpdatePolicy.ERROR] throws.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : RealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T =
        store.manage(instance, updatePolicy, true, IdentityHashMap()) as T

    /** The stored object for [obj]: itself when it is stored, else the one with the same primary key, else null. */
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseRealmObject> findLatest(obj: T): T? = store.findLatest(obj) as T?

    /** Removes one stored object; links to it are cleared when the write ends. */
    fun delete(obj: BaseRealmObject) {
        require(store.isManaged(obj)) { "Cannot delete ${obj.javaClass.simpleName}: it is not stored" }
        store.delete(listOf(store.findLatest(obj) ?: obj))
    }

    /** Removes every stored object in [objects] (query results); others are skipped. */
    fun delete(objects: Iterable<BaseRealmObject>) = store.delete(objects.toList())
}
