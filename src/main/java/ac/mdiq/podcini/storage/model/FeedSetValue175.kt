/*
 * Serves as a RealmAny callback that rewrites a list property of a managed object and returns the
 * result of insertAll. invoke obtains the native list for the property key, empties it, and
 * inserts the captured list's elements starting at index 0 through a list operator given the
 * update policy and the caller's cache.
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

// Replaces the list property with the elements of the given RealmAny list.
class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$175`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val list: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The clear is what turns the insert into a replacement; otherwise old [x] plus new [a, b]
        // would yield [a, b, x].
        RealmInterop.realm_list_clear(list)
        val proxy: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        return proxy.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
