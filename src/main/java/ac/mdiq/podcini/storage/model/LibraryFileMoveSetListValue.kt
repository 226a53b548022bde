// Calls internal members of the krdb library.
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

/**
 * Replaces the list property of obj selected by key with the elements of value, passing
 * updatePolicy and cache on to the insert.
 */
class LibraryFileMoveSetListValue(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override operator fun invoke(realmValue: RealmAny): Any {
        val value1: NativePointer<RealmListT> =
            RealmInterop.realm_set_list(
                this.obj.objectPointer,
                PropertyKey(this.key)
            )
        // Clearing first makes the insert below a full replacement; without it, the new elements
        // would be added after the old ones.
        RealmInterop.realm_list_clear(value1)
        val result =
            realmAnyListOperator(
                this.obj.mediator,
                this.obj.owner,
                value1,
                false,
                false
            )
        // Inserting at index 0 into the emptied list keeps the source order; value must be a
        // non-null RealmAny holding a list, or the cast or !! throws, and the result of insertAll
        // is returned.
        return result.insertAll(0, (this.value as RealmAny?)!!.asList(), this.updatePolicy, this.cache)
    }
}
