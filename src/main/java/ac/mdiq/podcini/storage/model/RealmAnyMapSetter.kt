/*
 * Replaces a RealmAny dictionary property of a managed object with the entries of the captured
 * value. The native dictionary under the key is fetched and emptied, then a String-keyed operator
 * puts every entry back, importing objects with the captured update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Setter for dictionary of [RealmAny].
 */
public class RealmAnyMapSetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {

    public override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing before putAll drops keys that are absent from the new value: {a, b} set to {b}
        // ends as {b} only.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a non-null RealmAny holding a dictionary, or the cast or the !! throws
        // after the clear.
        val value = value as RealmAny?
        operator.putAll(value!!.asDictionary(), updatePolicy, cache)
    }
}
