/*
 * Replaces the contents of a list-valued property. The property at key is set to a native list,
 * emptied, and then filled from index 0 with the list inside the RealmAny held since construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

// Replaces the list stored in the property with the elements of the RealmAny list value
class FeedSetValue223(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val list: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing makes the result exactly the new list: with an old [p, q] and a new [r, s], the
        // list ends as [r, s].
        RealmInterop.realm_list_clear(list)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        // A value that is not a RealmAny throws ClassCastException here, after the clear;
        // otherwise the insertAll result is passed back to the caller.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
