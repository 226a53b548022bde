/*
 * Overwrites every entry of a string-keyed dictionary property with the dictionary inside the
 * captured value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialSetValue160(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    /**
     * The argument is ignored; the new entries are read from value, which has to be a non-null
     * RealmAny holding a dictionary.
     */
    override operator fun invoke(realmValue: RealmAny) {
        val ptr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Without this clear, putAll would keep stale keys: old {a} with new {b} would become {a,
        // b} instead of {b}.
        RealmInterop.realm_dictionary_clear(ptr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            ptr,
            false,
            false,
        )
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
