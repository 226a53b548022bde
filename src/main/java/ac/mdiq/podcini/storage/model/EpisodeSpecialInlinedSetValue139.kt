/*
 * Puts a list into the mixed property key of obj and fills it with the elements of the captured
 * value, returning the result of insertAll. The list is cleared first so earlier elements are
 * dropped, and insertion starts at index 0, keeping value's order. realmValue is never read, and a
 * value that is not a RealmAny fails the cast with ClassCastException.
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

class EpisodeSpecialInlinedSetValue139(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any?> {
    override operator fun invoke(realmValue: RealmAny): Any? {
        return RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key)).let {
            RealmInterop.realm_list_clear(it)
            realmAnyListOperator(obj.mediator, obj.owner, it, false, false)
                .insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        }
    }

}
