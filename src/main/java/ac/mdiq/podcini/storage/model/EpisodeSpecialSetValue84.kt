/*
 * Acts as a setter callback that overwrites a string-keyed dictionary property of a stored object
 * with the dictionary carried by a RealmAny, and returns nothing.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialSetValue84(
    private val obj: RealmObjectReference,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // Replaces the stored dictionary with the entries of the RealmAny dictionary value
        val map = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first means putAll leaves only the new entries, so keys from an earlier state
        // cannot remain next to them.
        RealmInterop.realm_dictionary_clear(map)
        val mapOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            map,
            false,
            false
        )
        // Entries come from the constructor's value, which has to be a non-null RealmAny or the
        // cast throws. The updatePolicy and cache go through to putAll unchanged.
        mapOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
