/*
 * Replaces the list stored under one property key of a managed object with the list held in the
 * constructor's value. It fetches the native list for that key and empties it, then refills it
 * through a RealmAny list operator using the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class SyncPrefsListSetter23(
    private val objRef: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any  {

    /**
     * The RealmAny argument is not read. The elements come from the constructor's value, and the
     * cast throws if that value is null or not a RealmAny.
     */
    public override operator fun invoke(value: RealmAny): Any {
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(objRef.objectPointer, key)
        // Clearing first makes the insert at index 0 a full replacement. Without it, old elements
        // [a, b] plus new [c] would end up as [c, a, b].
        RealmInterop.realm_list_clear(pointer)
        val operator: RealmAnyListOperator =
            realmAnyListOperator(objRef.mediator, objRef.owner, pointer, false, false)
        val list = this.value as RealmAny
        return operator.insertAll(0, list.asList(), updatePolicy, cache)
    }
}
