/*
 * Replaces a list property of a managed QueueEntry with the elements of another RealmAny list, as
 * a function object that returns whatever insertAll returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `QueueEntry$special$$inlined$setValue$io_github_zentelin_krdb_library$3`(private val `$obj`: RealmObjectReference<QueueEntry>, 
                               private val `$key`: Long, private val userData: Any,
                               private val updatePolicy: UpdatePolicy,
                               private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any {

    override fun invoke(value: RealmAny): Any  {
        val ptr = RealmInterop.realm_set_list(`$obj`.objectPointer, PropertyKey(`$key`))
        // The native list is emptied first, so inserting at index 0 leaves exactly the source
        // elements in source order, with no old entries trailing after them.
        RealmInterop.realm_list_clear(ptr)
        return realmAnyListOperator(`$obj`.mediator, `$obj`.owner, ptr, false, false).insertAll(0, (userData as RealmAny).asList(), updatePolicy, cache)
    }
}
