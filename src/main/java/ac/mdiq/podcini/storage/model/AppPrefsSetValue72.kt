/*
 * Replaces a dictionary-typed property of a managed AppPrefs object, chosen by key, with the
 * String-keyed entries of a RealmAny dictionary.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetValue72(private val obj: RealmObjectReference<AppPrefs>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache): (RealmAny) -> Unit {override fun invoke(realmValue: RealmAny) {
val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
// Because the dictionary is emptied first, putAll acts as a full replacement: old {x: 1} and new
// {y: 2} give {y: 2}.
RealmInterop.realm_dictionary_clear(nativePointer)
val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
// Unless value is a non-null RealmAny the cast throws; updatePolicy and cache are handed straight
// to putAll.
operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
}
}
