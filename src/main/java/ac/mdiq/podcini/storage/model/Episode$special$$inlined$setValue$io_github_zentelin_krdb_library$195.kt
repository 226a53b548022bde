/*
 * Sets a list-valued property on a stored object to hold exactly the elements of a given RealmAny
 * list. The property's native list is cleared, then the elements are inserted at index zero
 * through a list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$195`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override operator fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Clearing before inserting replaces the list rather than growing it: [a, b] set to [c]
        // ends as [c], not [c, a, b].
        RealmInterop.realm_list_clear(nativePointer)
        val operator =
            realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // value must be a RealmAny, because a null or other value makes the cast throw. The
        // insertAll result is passed back to the caller.
        val insertAllResult = operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        return insertAllResult
    }
}
