/*
 * Replaces the contents of a dictionary-valued property of a managed object with the entries of a
 * RealmAny dictionary. Because the native map is cleared before putAll, keys missing from the new
 * dictionary do not survive from the old one.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class LibraryFolderMapSetter1(private val obj: RealmObjectReference, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Unit {

  override fun invoke(realmValue: RealmAny) {
    val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
    RealmInterop.realm_dictionary_clear(nativePointer)
    val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
    // The entries come from the constructor's value, not from the invoke argument, and value must
    // be a non-null RealmAny holding a dictionary or the cast throws.
    operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
  }
}
