/*
 * Rebuilds a collection property of a managed object from the RealmAny list held in value: it
 * takes the native list for the key, empties it, then inserts the new elements starting at index
 * 0.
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

// Replaces the list stored under the property key with the elements of the RealmAny list in value.
public class SleepPrefsAnyListSetter19(
  private val obj: RealmObjectReference<*>,
  private val key: Long,
  private val value: Any?,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<Any, RealmObjectReference<out BaseRealmObject>>,
) : Function1<RealmAny, Any> {
  override fun invoke(realmValue: RealmAny): Any {
    var nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer,
        PropertyKey(key))
    // Without this clear the insert at index 0 would put new items before the old ones, so old [a,
    // b] and new [c] would become [c, a, b].
    RealmInterop.realm_list_clear(nativePointer)
    var operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner,
        nativePointer, false, false)
    // The cast happens only after the clear, so a value that is not a RealmAny throws with the
    // list already empty; updatePolicy and cache go to the operator unchanged.
    return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
  }
}
