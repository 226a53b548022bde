/*
 * Replaces the whole RealmAny list at key on obj with the list held by the value given at
 * construction. invoke fetches the native list, clears it, inserts all the new elements and
 * returns insertAll's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

public class AutoDLEQSetter15(
    @PublishedApi
    internal val obj: RealmObjectReference<*>,
    @PublishedApi
    internal val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // With the list emptied, inserting at 0 gives exactly the new items: an old list of 5 and
        // a new list of 3 leave those 3 at indices 0 to 2.
        RealmInterop.realm_list_clear(listPtr)
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false
        ).insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
