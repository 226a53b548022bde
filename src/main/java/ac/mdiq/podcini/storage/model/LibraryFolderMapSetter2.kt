/*
 * Overwrites a dictionary-valued property of a managed object with the entries of a RealmAny
 * dictionary. Clearing the native map before putAll drops every old key that the new dictionary
 * lacks.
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

class LibraryFolderMapSetter2(private val obj: RealmObjectReference, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Unit {

  override fun invoke(realmValue: RealmAny) {
    val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
    RealmInterop.realm_dictionary_clear(nativePointer)
    val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
    // The dictionary is taken from the constructor's value, not from the invoke argument; a null
    // or non-RealmAny value makes the cast throw.
    operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
  }
}
