/*
 * Overwrites a list property with the list carried by the RealmAny stored as value. The native
 * list is fetched for the property and emptied, and a RealmAny list operator inserts all new
 * elements from index zero. Old elements never mix with new ones.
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
class AutoDLEQSpecialSetValue3(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {

    override fun invoke(realmValue: RealmAny): Any? {
        val list: NativePointer<RealmListT> = RealmInterop.realm_set_list(this.obj.objectPointer, PropertyKey(this.key))
        // With this clear in place, replacing a five-element list by a two-element one leaves two
        // elements.
        RealmInterop.realm_list_clear(list)
        // The cast of value to RealmAny throws for null or other types, and the list has already
        // been emptied by then.
        return realmAnyListOperator(this.obj.mediator, this.obj.owner, list, false, false).insertAll(0, (this.value as RealmAny).asList(), this.updatePolicy, this.cache)
    }
}
