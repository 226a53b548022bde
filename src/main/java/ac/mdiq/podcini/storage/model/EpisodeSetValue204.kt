/*
 * Replaces the contents of one dictionary property of a stored object with the entries of the
 * RealmAny dictionary held in value. The native dictionary is fetched and cleared, then every
 * entry is written through a string-keyed map operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSetValue204(
        private val obj: RealmObjectReference<*>,
        private val key: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val ptr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, keys missing from the new map would survive, so a stored {a: 1, b:
        // 2} set to {b: 3} ends as {b: 3} rather than {a: 1, b: 3}.
        RealmInterop.realm_dictionary_clear(ptr)
        val realmAnyDictionary: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, ptr, false, false)
        realmAnyDictionary.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
