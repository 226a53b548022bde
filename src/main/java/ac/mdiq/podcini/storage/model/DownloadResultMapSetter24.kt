/*
 * Replaces the dictionary held under one property key of a managed object with the string-keyed
 * entries of the RealmAny captured at construction. It obtains a native dictionary handle, empties
 * it, then puts every entry in through a RealmAny map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class DownloadResultMapSetter24(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) =
        run {

    val nativePointer = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
    // Emptying first means keys missing from the new value do not survive; an empty source
    // dictionary leaves the property empty.
    RealmInterop.realm_dictionary_clear(nativePointer)

    val operator =
        realmAnyMapOperator<String>(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false,
        )

    // value must be a RealmAny holding a dictionary; updatePolicy and cache apply to every entry
    // put.
    operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
}
}
