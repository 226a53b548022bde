/*
 * Overwrites a dictionary property of a managed object with the entries of a RealmAny given at
 * construction. invoke gets the native dictionary for the property key and clears it. It then
 * wraps the dictionary in a RealmAny map operator and copies all entries in with putAll, using the
 * stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ShareLogSetValue20 (private val obj: RealmObjectReference<*>, private val key: Long,
                          private val value: Any, private val updatePolicy: UpdatePolicy,
                          private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
        ) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointerMap = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Without this clear, keys missing from the new value would stay in the stored dictionary.
        RealmInterop.realm_dictionary_clear(nativePointerMap)
        val realmAnyOperator = realmAnyMapOperator(
            mediator = obj.mediator,
            realmReference = obj.owner,
            nativePointer = nativePointerMap,
            false,
            false
        )
        realmAnyOperator.putAll(
            from = (value as RealmAny).asDictionary(),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
