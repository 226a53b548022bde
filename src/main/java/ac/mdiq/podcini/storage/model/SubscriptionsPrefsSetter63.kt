/*
 * Replaces the elements of a RealmAny list property on a managed object: the native list for the
 * key is fetched, cleared, then filled from index 0 with the held value's list elements, and the
 * result of insertAll is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectInternal
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

@Suppress("UNCHECKED_CAST")
class SubscriptionsPrefsSetter63(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>
) : (RealmAny) -> Any {
    override operator fun invoke(realmValue: RealmAny): Any {
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying the list first means the property ends with exactly the new elements: a stored
        // [a] plus a value holding [b, c] gives [b, c], not [a, b, c].
        RealmInterop.realm_list_clear(pointer)
        val realmOperator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
        return realmOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache as MutableMap<RealmObjectInternal, RealmObjectInternal>)
    }
}
