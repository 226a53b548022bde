/*
 * Overwrites a list property with the list inside the captured RealmAny: invoke gets the native
 * list by key, empties it and inserts all new elements from the start, returning the result of the
 * insert.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue83(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list_EoHwSGY(
            obj.objectPointer,
            key
        )
        RealmInterop.realm_list_clear(nativePointer)
        // The captured value has to be a RealmAny, or this cast fails; with the list emptied,
        // insertion at 0 keeps the given element order.
        @Suppress("UNCHECKED_CAST")
        return realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false).insertAll(
            0,
            (value as RealmAny).asList() as Collection<RealmAny?>, updatePolicy, cache
        )
    }

}
