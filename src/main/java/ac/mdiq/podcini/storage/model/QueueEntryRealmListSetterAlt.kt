/*
 * Does the same full list replacement as QueueEntryRealmListSetter: the native list at the column
 * key is cleared, then filled from index 0 with the elements of the stored value. The argument
 * passed to invoke is unused, and the stored value is cast to RealmAny, which throws if it holds
 * any other type.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class QueueEntryRealmListSetterAlt(
    public val obj: RealmObjectReference<QueueEntry>,
    public val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(p1: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(nativePointer)
        return realmAnyListOperator(mediator = obj.mediator, realmReference = obj.owner, nativePointer = nativePointer, issueDeletionNotifications = false, forceRefresh = false).insertAll(
            index = 0,
            elements = (value as RealmAny).asList() as List<RealmAny?>,
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
