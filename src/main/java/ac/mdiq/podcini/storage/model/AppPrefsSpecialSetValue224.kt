/*
 * Replaces a dictionary property of a live realm object with the dictionary held in the captured
 * value. The native map at key is fetched, emptied and refilled through a string-keyed RealmAny
 * map operator that uses updatePolicy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny
import io.github.zentelin.krdb.types.RealmDictionary
import io.github.zentelin.krdb.types.RealmObject

internal class AppPrefsSpecialSetValue224(private val obj: RealmObjectReference<RealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny): Unit {
        val nativePointer: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmMapT> = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Without this clear, keys missing from value would survive. With it, writing {x: 1} over
        // {x: 0, y: 2} leaves only x, mapped to 1.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        val value0: RealmDictionary<RealmAny?> = (value as RealmAny).asDictionary()
        operator.putAll(value0, updatePolicy, cache)
    return Unit
    }
}
