/*
 * Replaces the dictionary held under one column key of a managed object with the entries of the
 * RealmAny supplied at construction, each time it is invoked as a RealmAny callback.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectInternal
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

@Suppress("FunctionName")
class PlayQueueSetDictionary84(private val obj: RealmObjectReference, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<RealmObjectInternal, RealmObjectInternal>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value_ = value as RealmAny?
        val nativePointer = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Clearing first turns putAll into a full replacement: old {a, b} with new {b, c} ends as
        // {b, c}, so a is removed.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        operator.putAll(value_!!.asDictionary(), updatePolicy, cache)
    }
}
