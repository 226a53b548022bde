/*
 * Overwrites a list-typed property on a managed AppPrefs object, selected by key, with the
 * elements of a RealmAny list.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetValue75(private val obj: RealmObjectReference<AppPrefs>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache): (RealmAny) -> Any? {override fun invoke(realmValue: RealmAny): Any? {
val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
// Emptying the list before inserting ensures none of the old elements survive.
RealmInterop.realm_list_clear(nativePointer)
val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
// Inserting at index 0 into the empty list keeps the source order, so old [a, b] plus new [c] ends
// as [c]; a null or non-RealmAny value makes the cast throw.
return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
}
}
