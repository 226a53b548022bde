/*
 * Replaces the content of one PlayQueue property with the list held in the captured value. A
 * native list handle is set at the property and emptied, and the elements are then inserted from
 * index 0 through an operator bound to the PlayQueue's realm. Because of the clear, the stored
 * list equals the new list instead of having it appended.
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

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$103`(private val obj: RealmObjectReference<PlayQueue>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, issueDeletionNotifications = false, isFrozen = false)
        // value must be a RealmAny that holds a list, or the cast or asList fails; insertAll's
        // result is returned unchanged.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
