/*
 * Replaces a mixed-type property of a managed object with a dictionary. invoke makes the property
 * at key a native dictionary, clears it, then copies in every entry of the value given at
 * construction.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SetMapValue4(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<NativePointer<Any>, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first leaves only the new entries once putAll is done.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val mapOperator = realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
        // value must be a RealmAny holding a dictionary, or the cast fails.
        mapOperator.putAll(
            from = (value as RealmAny).asDictionary(),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
