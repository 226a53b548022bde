/*
 * Replaces the list stored in one property of a managed object with the list held in the captured
 * value. invoke fetches the native list for the key and empties it. It then wraps the list in a
 * RealmAnyListOperator bound to the object's mediator and owner, and inserts every element from
 * index 0 using updatePolicy and the shared cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$139`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the result exactly the new list: old [a, b] with new [x] ends as
        // [x], not [x, a, b].
        RealmInterop.realm_list_clear(listPtr)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false
        )
        // value must be a RealmAny, or the cast throws ClassCastException; the result of insertAll
        // is passed back to the caller.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
