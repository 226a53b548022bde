/*
 * Replaces a mixed-type property of a managed object with a list. invoke makes the property at key
 * a native list, empties it, and inserts the elements of the value given at construction, not
 * those of invoke's argument.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SetListValue31(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<NativePointer<Any>, BaseRealmObject>,
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first means the property ends up holding exactly the new elements and nothing
        // else.
        RealmInterop.realm_list_clear(listPtr)
        val listOperator = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        // value must be a RealmAny holding a list, or the cast fails; the result is whatever
        // insertAll reports.
        return listOperator.insertAll(
            index = 0,
            elements = (value as RealmAny).asList(),
            updatePolicy = updatePolicy,
            cache = cache,
        )
    }
}
