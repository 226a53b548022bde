/*
 * Replaces the contents of one list-valued property on a stored object with the elements of a
 * given RealmAny list. The native list is fetched by key and cleared, then a list operator inserts
 * the new elements starting at index zero.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$187`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override operator fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Clearing first keeps old elements from surviving: a list holding [a, b] set to [c] is
        // emptied, then becomes [c].
        RealmInterop.realm_list_clear(nativePointer)
        val operator =
            realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // Returns whatever insertAll yields. value must be a RealmAny, because a null or any other
        // value makes the cast throw.
        val insertAllResult = operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        return insertAllResult
    }
}
