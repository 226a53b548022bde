/*
 * Replaces the dictionary stored in one property of a managed object with the entries of value,
 * which must be a RealmAny holding a dictionary. The native map is fetched by property key and
 * emptied, then filled through a RealmAny map operator that applies the update policy and copy
 * cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$268`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    private fun set(realmAny: RealmAny) {
        val mapPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying first means keys absent from the new dictionary do not survive the write.
        RealmInterop.realm_dictionary_clear(mapPtr)
        realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
            .putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }

    override fun invoke(p1: RealmAny) {
        return set(p1)
    }
}
