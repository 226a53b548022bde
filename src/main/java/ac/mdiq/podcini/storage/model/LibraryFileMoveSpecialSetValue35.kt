/*
 * Replaces a list property of a managed object with the elements of a RealmAny list. The native
 * layer sets a list at the column key, which is cleared and then wrapped in a RealmAny list
 * operator. All elements are then inserted from index 0. The elements come from the value given at
 * construction, and the method returns whatever insertAll returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.RealmAny

class LibraryFileMoveSpecialSetValue35(private val obj: RealmObjectReference, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: Map<*, *>): Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        var nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(
            obj.objectPointer,
            key
        )
        // Clearing before the insert makes the property end up holding only the new elements, so
        // existing entries are replaced rather than appended to.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator =
            realmAnyListOperator(
                obj.mediator,
                obj.owner,
                nativePointer,
                false,
                false
            )
        // The cast throws ClassCastException when value is not a RealmAny; updatePolicy and cache
        // control how nested objects are imported.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
