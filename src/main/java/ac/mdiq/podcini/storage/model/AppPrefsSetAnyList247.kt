/*
 * Builds a setter that replaces a RealmAny list property wholesale. The lambda gets the native
 * list for key on obj and empties it. It then inserts every element of value from index 0, so the
 * stored list ends up holding exactly value's elements in their order.
 */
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
 * value is captured when the setter is built but cast to RealmAny only when the lambda runs, so a
 * wrong type fails then with ClassCastException; updatePolicy and cache are handed straight to
 * insertAll.
 */
@Suppress("ClassName", "FunctionName")
internal fun AppPrefsSetAnyList247(obj: RealmObjectReference<BaseRealmObject>, key: PropertyKey, value: Any, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any = { realmValue: RealmAny ->
    val realmPointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
    RealmInterop.realm_list_clear(realmPointer)
    realmAnyListOperator(
        obj.mediator,
        obj.owner,
        realmPointer,
        false,
        false
    ).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
}
