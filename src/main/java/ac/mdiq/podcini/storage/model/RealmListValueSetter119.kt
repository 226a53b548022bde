/*
 * Writes a RealmAny list into a property of a realm object: invoke sets the property to a list,
 * clears it, then inserts the elements taken from the captured value under the captured update
 * policy and copy cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.RealmAny

class RealmListValueSetter119(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
)
    :
    Function1<RealmAny, Any?> {
    /**
     * The realmValue argument is not read; value must be a RealmAny holding a list, or the cast
     * throws.
     */
    override fun invoke(realmValue: RealmAny): Any? {
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing makes the property end up with only the new elements, kept in their order from
        // index 0.
        RealmInterop.realm_list_clear(listPtr)
        val operator: RealmAnyListOperator =
            realmAnyListOperator(
                obj.mediator,
                obj.owner,
                listPtr,
                false, false
            )
        return operator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
