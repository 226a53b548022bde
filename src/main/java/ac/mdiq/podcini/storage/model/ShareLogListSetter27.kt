/*
 * Writes a list into one ShareLog property: invoke binds the property to a native list, clears it,
 * then fills it from the captured value, so the stored list holds exactly those elements in order.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class ShareLogListSetter27(
    private val obj: RealmObjectReference<ShareLog>,
    private val key: Long,
    private val `value`: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
  override fun invoke(p1: RealmAny): Any {
    // key selects the property, and the list handle returned here is what the clear and insert
    // below act on.
    val listPtr = RealmInterop.realm_set_list(obj.objectPointer, key)
    RealmInterop.realm_list_clear(listPtr)
    val operator = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
    // Insertion starts at index 0 of the just-emptied list, so a three-element input lands at
    // indices 0, 1 and 2; the cast requires the captured value to be a non-null RealmAny.
    return operator.insertAll(0, (`value` as RealmAny).asList(), updatePolicy, cache)
  }
}
