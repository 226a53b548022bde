/*
 * Replaces the contents of one String-keyed RealmAny dictionary property on a managed PAFeed with
 * the dictionary held by the value given at construction.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedSetValue64(private val obj: RealmObjectReference<PAFeed>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, keys missing from the new dictionary would keep their old entries
        // after putAll.
        RealmInterop.realm_dictionary_clear(nativePointer)
        // value must be a RealmAny, or this cast throws ClassCastException; entries go in with the
        // stored update policy and cache.
        realmAnyMapOperator<String>(obj.mediator, obj.owner, nativePointer, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
