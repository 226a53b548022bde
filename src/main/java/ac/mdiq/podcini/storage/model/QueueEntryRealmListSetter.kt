/*
 * Replaces a list property of a managed QueueEntry, found by column key, with the elements of a
 * RealmAny list held at construction. Invoking it clears the native list and inserts every element
 * from index 0 with the stored update policy and cache. Its own argument is ignored.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class QueueEntryRealmListSetter(
    public val obj: RealmObjectReference<QueueEntry>,
    public val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(p1: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first makes this a full replacement rather than an append.
        RealmInterop.realm_list_clear(nativePointer)
        return realmAnyListOperator(
            mediator = obj.mediator,
            realmReference = obj.owner,
            nativePointer = nativePointer,
            issueDeletionNotifications = false,
            forceRefresh = false
        ).insertAll(
            index = 0,
            elements = (value as RealmAny).asList(),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
