/*
 * Replaces the RealmAny dictionary stored in one property of a managed object with the dictionary
 * held inside a given RealmAny value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialSetValue72(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first drops every old key, so after putAll the dictionary holds exactly the
        // source entries rather than a merge with earlier ones.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val mapOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The cast throws if value is not a RealmAny, and updatePolicy and cache are passed on to
        // putAll.
        mapOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
