/*
 * Replaces the contents of a list-valued property of a managed object with the elements of a
 * RealmAny list. The native list is fetched and emptied first, so inserting at index 0 rebuilds it
 * from scratch instead of adding to the old elements.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class LibraryFolderListSetter1(private val obj: RealmObjectReference, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Any {

  override fun invoke(realmValue: RealmAny): Any {
    val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
    RealmInterop.realm_list_clear(nativePointer)
    val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
    // The elements come from the constructor's value, not from the invoke argument, and value must
    // be a non-null RealmAny holding a list or the cast throws.
    return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
  }
}
