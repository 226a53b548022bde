// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. Extension functions and collection factories.
package io.github.zentelin.krdb.ext

import io.github.zentelin.krdb.Store
import io.github.zentelin.krdb.TypedRealm
import io.github.zentelin.krdb.query.RealmQuery
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmDictionary
import io.github.zentelin.krdb.types.RealmDictionaryImpl
import io.github.zentelin.krdb.types.RealmList
import io.github.zentelin.krdb.types.RealmListImpl
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.RealmSetImpl
import io.github.zentelin.krdb.types.TypedRealmObject

inline fun <reified T : TypedRealmObject> TypedRealm.query(query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T> =
    query(T::class, query, *args)

/** True while the object is stored in an open realm. */
fun BaseRealmObject.isManaged(): Boolean = Store.isManagedAnywhere(this)

fun <T> realmListOf(vararg elements: T): RealmList<T> = RealmListImpl(elements.asList())

fun <T> Iterable<T>.toRealmList(): RealmList<T> = RealmListImpl(toList())

fun <T> realmSetOf(vararg elements: T): RealmSet<T> = RealmSetImpl(elements.asList())

fun <T> Iterable<T>.toRealmSet(): RealmSet<T> = RealmSetImpl(toList())

fun <V> realmDictionaryOf(vararg entries: Pair<String, V>): RealmDictionary<V> = RealmDictionaryImpl(entries.toMap())
