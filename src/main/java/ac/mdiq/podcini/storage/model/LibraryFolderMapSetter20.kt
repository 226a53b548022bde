/*
 * Overwrites a dictionary field with the dictionary carried by the stored constructor value. The
 * native map for the column key is obtained and emptied, then refilled through putAll with String
 * keys, applying the stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

internal class LibraryFolderMapSetter20(obj: RealmObjectReference, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: Map<Any, Any>) : (RealmAny) -> Unit {
    private val obj = obj
    private val key = key
    private val value = value
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        // The invoke argument is not read. The stored value is cast to RealmAny, so any other type
        // fails here with ClassCastException.
        realmAnyMapOperator<String>(obj.mediator, obj.owner, dictionaryPtr, false, false).putAll((this@LibraryFolderMapSetter20.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
