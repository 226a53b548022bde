/*
 * Replaces a dictionary field with the dictionary held in the value given to the constructor. The
 * native map at the column key is fetched and cleared, then filled through putAll with String
 * keys, using the stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

internal class LibraryFolderMapSetter16(obj: RealmObjectReference, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: Map<Any, Any>) : (RealmAny) -> Unit {
    private val obj = obj
    private val key = key
    private val value = value
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        // The argument to invoke is ignored. Entries come from the constructor value cast to
        // RealmAny, which throws ClassCastException for any other type.
        realmAnyMapOperator<String>(obj.mediator, obj.owner, dictionaryPtr, false, false).putAll((this@LibraryFolderMapSetter16.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
