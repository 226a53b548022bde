/*
 * Overwrites one dictionary property of a managed Episode with the dictionary carried in the
 * RealmAny captured at construction. On invoke, it gets the native dictionary for the property key
 * and empties it. It then copies every captured entry through a map operator bound to the object's
 * mediator and owning realm.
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

// Replaces the dictionary stored under the property with the captured RealmAny dictionary
internal class EpisodeDictionaryFromRealmAny(
        private val obj: RealmObjectReference<Episode>,
        private val productIndex: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val ptr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(productIndex))
        // Clearing first makes this a replace, not a merge: stored {a, b} with captured {c} leaves
        // only {c}.
        RealmInterop.realm_dictionary_clear(ptr)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, ptr, false, false)
        // value must be a non-null RealmAny or this cast throws; updatePolicy and cache govern how
        // object values inside the map are copied.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
