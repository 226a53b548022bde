/*
 * Replaces the dictionary in the mixed property key of obj with the entries of the captured value.
 * realm_set_dictionary yields the native dictionary for that property, and it is cleared before
 * putAll copies value.asDictionary() in, so old keys absent from value do not survive. realmValue
 * itself is never read.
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

class EpisodeSpecialInlinedSetValue140(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key)).let {
            RealmInterop.realm_dictionary_clear(it)
            realmAnyMapOperator<String>(obj.mediator, obj.owner, it, false, false)
                .putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
        }
    }

}
