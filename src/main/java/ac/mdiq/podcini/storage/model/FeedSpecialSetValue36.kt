/*
 * Replaces every entry of a dictionary property on a managed object with the entries of the
 * RealmAny captured at construction. The realmValue argument passed to invoke is never read.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$36`(obj: RealmObjectReference<*>, val key: Long, val value: Any, val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    
    val obj: RealmObjectReference<*> = obj
    
    // Replaces the dictionary property with the entries of the captured value
    override fun invoke(realmValue: RealmAny) {
        val ptr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first removes keys that are absent from the new value; putAll on its own would
        // only add or overwrite entries.
        RealmInterop.realm_dictionary_clear(ptr)
        val mutableRealmMap: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, ptr, false, false)
        // If value is not a RealmAny, the cast throws ClassCastException. The converted map goes
        // to putAll together with the captured updatePolicy and cache.
        val valueAsMap = (value as RealmAny).asDictionary()
        mutableRealmMap.putAll(valueAsMap, updatePolicy, cache)
    }
}
