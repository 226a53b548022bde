/*
 * Replaces a list property of a managed PlayQueue with the elements of a RealmAny list. It takes a
 * native list handle for the property, empties it, and then refills it from index 0 through a
 * RealmAny list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.RealmAny

internal class PlayQueueListSetter115(
        private val obj: RealmObjectReference<PlayQueue>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<Any, Any?>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val transport: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Must clear the existing collection
        RealmInterop.realm_list_clear(transport)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, transport, false, false)
        // The list was cleared first, so inserting at 0 leaves only the new elements, in their
        // given order. value must be a RealmAny or the cast throws, and updatePolicy and cache are
        // passed on to insertAll, whose result is returned.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
