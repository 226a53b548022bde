/*
 * Builds a setter closure that overwrites a list-valued property with value's elements: the native
 * list is looked up by key and emptied, then refilled through a list operator.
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

internal fun MediaTagStateSpecialSetValue27(obj: RealmObjectReference<out BaseRealmObject>, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any = { realmValue ->
    val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
    RealmInterop.realm_list_clear(nativePointer)
    val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
    operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
}
