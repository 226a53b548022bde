/*
 * Replaces the list held in one property of a managed object with the elements of a captured
 * RealmAny list. After the old contents are cleared, the new elements are inserted starting at
 * index 0.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetValue243(
        private val obj: RealmObjectReference,
        private val key: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Without this clear, the new elements would be placed ahead of the old ones instead of
        // replacing them.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // Returns the result of insertAll. updatePolicy and cache are passed through for any Realm
        // objects among the elements.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
