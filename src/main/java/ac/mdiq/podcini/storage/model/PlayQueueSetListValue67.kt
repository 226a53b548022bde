/*
 * Replaces the list held by one property of obj with the elements of value: invoke obtains the
 * native list for key, clears it, wraps it in a list operator and inserts everything there,
 * returning the insert's result.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueSetListValue67(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(realmValue: RealmAny): Any {
        val inner = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first, then inserting at index 0, leaves exactly value's elements in source
        // order, e.g. [a, b, c], whatever the list held before.
        RealmInterop.realm_list_clear(inner)
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            inner,
            false,
            false
        ).let { list ->
            (value as RealmAny).asList().let {
                list.insertAll(0, it, updatePolicy, cache)
            }
        }
    }
}
