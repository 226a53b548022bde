/*
 * Called with a RealmAny, this overwrites the dictionary at property key of obj with the captured
 * value's dictionary by fetching the native map, clearing it, and putting every string-keyed entry
 * back through a RealmAny map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny
import io.github.zentelin.krdb.types.RealmObject

class MediaTagStateMapSetter2(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<RealmObject, RealmObjectReference<BaseRealmObject>>) : Function1<RealmAny, Unit> {
    override fun invoke(p1: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Without the clear, stale keys would remain: old {x, y} merged with value {y} would keep
        // x.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator<String>(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // The cast throws when value is null or not a RealmAny.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
