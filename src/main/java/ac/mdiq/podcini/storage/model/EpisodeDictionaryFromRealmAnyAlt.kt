/*
 * Replaces the contents of a dictionary-typed Episode property with the dictionary held by the
 * captured RealmAny value. The native dictionary is fetched by property key and cleared. The
 * captured entries are then written through a RealmAny map operator that shares the caller's
 * update policy and copy cache.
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

internal class EpisodeDictionaryFromRealmAnyAlt(
        private val obj: RealmObjectReference<Episode>,
        private val productIndex: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        // productIndex becomes the property key, so it has to identify a dictionary property of
        // Episode.
        val ptr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(productIndex))
        // Without this clear, keys absent from the new dictionary would survive.
        RealmInterop.realm_dictionary_clear(ptr)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, ptr, false, false)
        // The cast throws if value is null or not a RealmAny.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
