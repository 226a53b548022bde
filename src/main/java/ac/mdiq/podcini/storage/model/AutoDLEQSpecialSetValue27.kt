/*
 * Fills a list property with the elements of the RealmAny list given as value. The property's
 * native list is obtained, cleared and refilled starting at index zero by a RealmAny list
 * operator. Whatever the property held before is discarded, so the result matches the new list
 * element for element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list stored under [key] with the elements of the RealmAny list in [value].
class AutoDLEQSpecialSetValue27(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {

    override fun invoke(realmValue: RealmAny): Any? {
        val list: NativePointer<RealmListT> = RealmInterop.realm_set_list(this.obj.objectPointer, PropertyKey(this.key))
        // Because of this clear, a previous list of four items overwritten by one item ends with
        // one item.
        RealmInterop.realm_list_clear(list)
        // insertAll's result is returned as is; value must be a non-null RealmAny, or the cast
        // throws.
        return realmAnyListOperator(this.obj.mediator, this.obj.owner, list, false, false).insertAll(0, (this.value as RealmAny).asList(), this.updatePolicy, this.cache)
    }
}
