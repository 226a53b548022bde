/*
 * Replaces a mixed-list property's contents with the list held by the stored value. The native
 * list for the key is fetched and cleared, then wrapped in an operator bound to the target's
 * mediator and owner. All elements are inserted from index 0 with the update policy and cache, and
 * insertAll's result is returned.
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

/**
 * Replaces the mixed list stored in a property with the elements of the given [RealmAny] list.
 */
class PlayQueueSpecialSetValue47 constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {

    override fun invoke(realmValue: RealmAny): Any {
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without clearing, the new elements would sit in front of the old ones, because they are
        // inserted at index 0.
        RealmInterop.realm_list_clear(listPtr)
        val list: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false
        )
        // The value must be a RealmAny holding a list, or the cast fails; a two-element list ends
        // as elements 0 and 1.
        return list.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
