/*
 * Replaces the contents of a dictionary held in a RealmAny property of a managed object, found by
 * its property key. Invoking it writes the dictionary taken from the constructor's value, and
 * nested objects are handled with the given update policy and cache. The file-level suppression
 * lets the code call the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

class DownloadResultSetDictionary8(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(
            obj.objectPointer, PropertyKey(key)
        )
        // Emptying the map first makes the following putAll a full replacement rather than a merge
        // that keeps old keys.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false,
        )
        // value must be a RealmAny that holds a dictionary; a null or any other type makes the
        // cast throw.
        operator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache,
        )
    }

}
