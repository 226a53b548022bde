/*
 * Replaces the elements of one list property on a stored object with those of a RealmAny list. The
 * list comes from the value given at construction, and the RealmAny argument is not read. invoke
 * gets the list for the property key, empties it, inserts all new elements from index 0 and
 * returns insertAll's result.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class EpisodeSpecialSetValue59(obj: RealmObjectReference<*>, key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> kotlin.Any? {
  private val obj: RealmObjectReference<*>

  private val key: Long

  init {
    this.obj = obj
    this.key = key
  }

  public override fun invoke(realmValue: RealmAny): kotlin.Any? {
    val listRef: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
    // Without this clear the old elements would stay behind the new ones: old [a, b] with new [c]
    // gives [c] rather than [c, a, b].
    RealmInterop.realm_list_clear(listRef)
    // The cast throws if value is null or not a RealmAny.
    return realmAnyListOperator(obj.mediator, obj.owner, listRef, false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
  }
}
