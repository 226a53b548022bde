/*
 * Stores the list inside the captured RealmAny into the list property at key of obj, replacing
 * what was there. It resolves the native list, empties it, builds a RealmAny list operator over it
 * and inserts every element from position 0.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny
import io.github.zentelin.krdb.types.RealmList
import io.github.zentelin.krdb.types.RealmObject

internal class AppPrefsSpecialSetValue23(private val obj: RealmObjectReference<RealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmListT> = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_list(obj.objectPointer, key)
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        val value0: RealmList<RealmAny?> = (value as RealmAny).asList()
        // Because the list was just cleared, index 0 is also its end, so value's order is kept.
        // For example, [a, b, c] reads back as [a, b, c].
        return operator.insertAll(index = 0, elements = value0, updatePolicy = updatePolicy, cache = cache)
    }
}
