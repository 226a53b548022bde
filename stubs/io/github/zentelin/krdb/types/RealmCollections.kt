// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. The collections are plain Java collections under the database's names.
package io.github.zentelin.krdb.types

/** A list field of a model class. Equal to any List with the same elements. */
interface RealmList<E> : MutableList<E>

/** A set field of a model class. */
interface RealmSet<E> : MutableSet<E>

/** A map field of a model class, keyed by String. */
interface RealmDictionary<V> : MutableMap<String, V>

internal class RealmListImpl<E>(elements: Collection<E>) : ArrayList<E>(elements), RealmList<E>

internal class RealmSetImpl<E>(elements: Collection<E>) : LinkedHashSet<E>(elements), RealmSet<E>

internal class RealmDictionaryImpl<V>(entries: Map<String, V>) : LinkedHashMap<String, V>(entries), RealmDictionary<V>

/** A value of mixed type. Only the type is named by the app. */
class RealmAny private constructor()
