/*
 * Replaces a property of a managed PAFeed with a new nested list copied from the RealmAny list
 * captured at construction. invoke gets the native list at the key, empties it, then inserts every
 * element from index 0, passing the stored updatePolicy and cache on to the list operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedListSetter71(private val obj: RealmObjectReference<ac.mdiq.podcini.storage.model.PAFeed>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any> {
    override fun invoke(value: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first leaves only the new elements, so three captured elements end up at
        // indices 0, 1 and 2.
        RealmInterop.realm_list_clear(nativePointer)
        val listOperator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // A null or non-RealmAny captured value makes this cast throw after the list has already
        // been cleared. The method returns whatever insertAll reports.
        return listOperator.insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
