/*
 * Replaces the entries of a dictionary property on a managed object with those of the captured
 * value, using the library's internal dictionary API, which the suppressed visibility errors make
 * reachable.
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

class `MediaTagState$special$$inlined$setValue$io_github_zentelin_krdb_library$72`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key)).let {
            // Clearing first means keys missing from the new dictionary do not survive; putAll
            // then adds each entry using the given update policy and cache.
            RealmInterop.realm_dictionary_clear(it)
            realmAnyMapOperator(obj.mediator, obj.owner, it, false, false)
                .putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
        }
    }
}
