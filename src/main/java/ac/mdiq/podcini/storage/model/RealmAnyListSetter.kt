/*
 * Replaces a RealmAny list property of a managed object with the elements of the captured value,
 * and returns the result of insertAll. The native list under the key is fetched, emptied, and
 * wrapped in an operator that inserts every element from index 0, importing objects with the
 * captured update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Setter for list of [RealmAny].
 */
public class RealmAnyListSetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> (Any?) {

    public override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes this a full replacement: an existing [a, b] set to [c] ends as [c],
        // not [c, a, b].
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator, obj.owner, nativePointer, false, false
        )
        // value must be a non-null RealmAny holding a list, or the cast or the !! below throws
        // after the clear has already run.
        val value = value as RealmAny?
        return operator.insertAll(0, value!!.asList(), updatePolicy, cache)
    }
}
