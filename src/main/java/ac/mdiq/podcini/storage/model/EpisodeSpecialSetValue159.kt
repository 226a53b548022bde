/*
 * Swaps the full contents of a list property for the list carried by the captured value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialSetValue159(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Any> {
    /**
     * realmValue is unused; value must be a non-null RealmAny wrapping a list, since the cast
     * fails on anything else.
     */
    override operator fun invoke(realmValue: RealmAny): Any {
        val ptr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Old elements are dropped before inserting, so old [a, b] with new [x] leaves just [x],
        // not [x, a, b].
        RealmInterop.realm_list_clear(ptr)
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            ptr,
            false,
            false,
        ).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
