/*
 * Replaces the whole contents of a list property on a managed object with the elements of the
 * value captured at construction, going through the library's internal native list API, which the
 * suppressed visibility errors make reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `MediaTagState$special$$inlined$setValue$io_github_zentelin_krdb_library$71`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        return RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key)).let {
            // Emptying the list before inserting at index 0 makes this a full replacement, not an
            // append; the cast on the next lines throws if the captured value is not a RealmAny.
            RealmInterop.realm_list_clear(it)
            realmAnyListOperator(obj.mediator, obj.owner, it, false, false)
                .insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        }
    }
}
