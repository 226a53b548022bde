/*
 * Overwrites a list-valued property on a stored object so it holds exactly the elements of a given
 * RealmAny list. The native list for the key is cleared, then the elements are inserted from index
 * zero through a list operator bound to the object's mediator and owner.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$19`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override operator fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Without this clear, the new elements would be inserted ahead of the old ones: [a, b] set
        // to [c] would become [c, a, b] rather than [c].
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // The cast requires value to be a RealmAny, and a null value throws here. The insertAll
        // result is returned as is.
        val insertAllResult = operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        return insertAllResult
    }
}
