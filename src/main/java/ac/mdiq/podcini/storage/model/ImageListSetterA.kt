/*
 * Called with a RealmAny it does not read, it rebuilds the list property from the value captured
 * at construction, which must be a RealmAny holding a list. The native list is fetched, emptied
 * and refilled through a RealmAny list operator, and the result of insertAll is returned.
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

// Replaces the list stored under key with the elements of the captured RealmAny value
@Suppress("UNCHECKED_CAST", "RedundantExplicitType")
internal class ImageListSetterA(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any {
    override fun invoke(value: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Without this clear, the new elements would land beside the old ones.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // After the clear, 0 is the only valid insertion index; the parameter named value shadows
        // the field, so this@ reaches the captured one.
        return operator.insertAll(0, (this@ImageListSetterA.value as RealmAny).asList(), updatePolicy, cache)
    }
}
