/*
 * Replaces a list field of a managed object with the list held in the captured value, and works as
 * a one-argument function. The argument passed to invoke is never read. Each call builds the
 * native list at the column key, empties it, and inserts the new elements from the start.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.RealmAny

internal class FeedSetValue119(objRef: RealmObjectReference, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: Map<*, *>?) : (RealmAny) -> Any? {
    private val objRef: RealmObjectReference = objRef

    private val key: Long = key

    private val value: Any? = value

    private val updatePolicy: UpdatePolicy = updatePolicy

    private val cache: Map<*, *>? = cache

    override fun invoke(realmValue: RealmAny): Any? {
        // Clearing the list before inserting means no old elements are left behind, so the field
        // ends up holding only the new list. The two false flags go to the operator factory
        // exactly as given.
        val operator: RealmAnyListOperator = realmAnyListOperator(
            objRef.mediator,
            objRef.owner,
            RealmInterop.realm_set_list(objRef.objectPointer, key).also { RealmInterop.realm_list_clear(it) },
            false,
            false
        )
        // The captured value must be a RealmAny that holds a list. Any other type, or null, fails
        // the cast before anything is inserted.
        return (operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache))
    }
}
