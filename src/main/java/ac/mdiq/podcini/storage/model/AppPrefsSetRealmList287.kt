/*
 * Replaces a list-typed property of a managed object, chosen by key. invoke asks the native layer
 * for the list at that property, empties it, then inserts every element of the captured value
 * through a list operator bound to the object's mediator and owner. The RealmAny passed to invoke
 * is not read; the data comes only from the constructor's value, which must be a RealmAny holding
 * a list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$287` public constructor(
    private val objectReference: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : Function1<RealmAny, Any?> {
    public override fun invoke(realmValue: RealmAny): Any? {
        // Replaces the stored list with the elements of the captured value
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(
            objectReference.objectPointer, PropertyKey(key))
        // Clearing first means the list ends up holding only the new elements, starting at index
        // 0.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(objectReference.mediator,
                objectReference.owner, nativePointer, false, false)
        // updatePolicy and cache go to insertAll with the elements, and its result is returned
        // unchanged; an empty source list leaves the property empty.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
