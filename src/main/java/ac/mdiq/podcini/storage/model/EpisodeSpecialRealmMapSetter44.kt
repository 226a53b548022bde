/*
 * Replaces the string-keyed dictionary held in a mixed-value property of a managed object with the
 * entries of a captured RealmAny dictionary; object, property key, update policy and copy cache
 * are fixed at construction, and invoke performs the write.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialRealmMapSetter44(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: kotlin.collections.Map<Any?, Any?>
): (RealmAny) -> Unit  {
    override fun invoke(realmValue: RealmAny) 
     {
        val dictionaryPtr: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Without clearing, keys missing from the captured value would survive: old {a: 1, b: 2}
        // with captured {a: 3} would end as {a: 3, b: 2} instead of {a: 3}.
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dictionaryPtr,
            false,
            false,
        )
        // Replace the dictionary contents with the entries of the captured value
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
