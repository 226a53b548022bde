/*
 * Replaces a list property of a SyncPrefs object with the elements of a RealmAny captured at
 * construction. The native list is set and emptied first. All elements are then inserted from
 * index 0 through an operator that applies updatePolicy and cache.
 */
@file:Suppress("invisible_member", "invisible_reference")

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

class SyncPrefsSetValue51(
    private val obj: RealmObjectReference<SyncPrefs>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    @Suppress("invisible_member", "invisible_reference", "ConflictingExtensionProperty", "invocation_reflection_without_kotlin_reflect")
    override fun invoke(realmValue: RealmAny): Any? {
        // Replace the stored list with the elements of the captured value
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, the new elements would be added on top of the old ones.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a non-null RealmAny that holds a list, otherwise the cast throws; the
        // insertAll result is returned as is.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
