/*
 * Replaces a list property of a managed object with the list held by the captured RealmAny. invoke
 * fetches the native list for the property key, clears it, and bulk-inserts the new elements from
 * index 0, so the stored list equals the new one instead of being extended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `SyncPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$63`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any?> {
    override fun invoke(p1: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // The argument p1 is ignored. value must wrap a list, otherwise the cast or asList throws;
        // insertAll's result is returned as is.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
