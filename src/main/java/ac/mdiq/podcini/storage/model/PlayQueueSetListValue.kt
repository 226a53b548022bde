/*
 * Replaces a list property of a PlayQueue object with the list inside a RealmAny. A fresh list is
 * set at the property, emptied and then filled through the library's internal list operator, which
 * the file-level suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class PlayQueueSetListValue(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        // Clear the stored list, then insert the elements of the new value.
        val operator = RealmInterop.realm_set_list(obj.objectPointer, key)
            .also { list -> RealmInterop.realm_list_clear(list) }
            .let { list -> realmAnyListOperator(obj.mediator, obj.owner, list, false, false) }
        // Inserting at index 0 into the emptied list keeps the order, so stored [a, b, c] with new
        // [x, y] leaves [x, y]. The realmValue argument is never read, and value must be a
        // RealmAny holding a list.
        return operator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache,
        )
    }
}
