/*
 * Replaces the list held in a mixed-type property of a managed object. invoke makes the property
 * hold a fresh native list and empties it. It then wraps the list in an operator bound to the
 * object's mediator and owner, and inserts the elements of the value captured at construction.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedAnyListSetter59(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    /**
     * The RealmAny argument is not read. The elements come from the constructor's value, and the
     * cast throws if that value is null or not a RealmAny.
     */
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing before inserting at index 0 leaves only the new elements, so three inputs give
        // a list of size three.
        RealmInterop.realm_list_clear(listPtr)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false
        )
        // The result of insertAll is passed back unchanged as this function's return value.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
