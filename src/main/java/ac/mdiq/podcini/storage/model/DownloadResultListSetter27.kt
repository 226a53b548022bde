/*
 * Overwrites the list under one property key of a managed object with the elements of the RealmAny
 * given at construction. It obtains a native list handle, clears it, and inserts all elements
 * starting at position zero through a list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class DownloadResultListSetter27(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>,
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny) =
        run {

    val nativePointer = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
    // Without this clear the old elements would remain ahead of or among the new ones; an empty
    // source yields an empty list.
    RealmInterop.realm_list_clear(nativePointer)

    val operator =
        realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false,
        )

    // Requires value to be a RealmAny holding a list; the update policy and cache are passed along
    // for each element.
    operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
}
}
