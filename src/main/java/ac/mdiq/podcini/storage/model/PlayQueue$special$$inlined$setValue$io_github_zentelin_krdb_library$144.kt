/*
 * Overwrites a dictionary property of a managed object with the dictionary carried by the captured
 * value. invoke obtains the native map for the key and clears it. It then builds a String-keyed
 * RealmAnyMapOperator over that map from the object's mediator and owner, and puts all new entries
 * with updatePolicy and the cache.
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

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$144`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, old keys would survive: old {a=1} plus new {b=2} would read {a=1,
        // b=2} instead of {b=2}.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            mapPtr,
            false,
            false
        )
        // value must be a RealmAny, or the cast throws ClassCastException; entries are added
        // through the operator, which shares the caller's cache map.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
