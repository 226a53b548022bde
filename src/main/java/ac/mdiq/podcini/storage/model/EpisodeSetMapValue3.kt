/*
 * On invoke, overwrites the dictionary property key of obj's Episode with the entries of the
 * RealmAny dictionary captured in value. It takes the native dictionary for key, empties it,
 * builds a string-keyed RealmAny map operator for obj's mediator and owning realm, and puts all
 * entries with updatePolicy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSetMapValue3(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: Map<Any, io.github.zentelin.krdb.internal.RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>?>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Unit> {
    override fun invoke(realmValue: io.github.zentelin.krdb.types.RealmAny) {
        val ptr: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmMapT> = RealmInterop.realm_set_dictionary_EoHwSGY(
            obj.objectPointer,
            key
        )
        // The clear must come before putAll so that keys absent from the new dictionary are
        // dropped.
        RealmInterop.realm_dictionary_clear(ptr)
        val map: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            ptr,
            false,
            false
        )

        // Fails with ClassCastException when value is null or not a RealmAny; the map cast is
        // unchecked because of erasure.
        @Suppress("Unchecked_Cast")
        val newMap = ((value) as RealmAny).asDictionary() as Map<String, (RealmAny)?>
        // The stored dictionary ends up holding exactly newMap's keys and values.
        map.putAll(newMap, updatePolicy, cache)
    }
}
