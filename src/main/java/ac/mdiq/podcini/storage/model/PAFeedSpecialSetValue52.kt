/*
 * Overwrites a dictionary property with the entries of the RealmAny dictionary stored at
 * construction: the native dictionary is fetched by property key, cleared, and refilled by a
 * RealmAny map operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedSpecialSetValue52(private val obj: RealmObjectReference<*>, private val key: Long,
                              private val value: Any,
                              private val updatePolicy: UpdatePolicy,
                              private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, keys missing from the new dictionary would survive the update.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The stored value must be a RealmAny holding a dictionary, else the cast throws; the
        // policy and cache apply to imported object values.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
