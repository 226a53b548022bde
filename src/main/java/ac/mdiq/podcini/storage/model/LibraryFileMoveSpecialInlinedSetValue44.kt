/*
 * Replaces a dictionary property of a managed object with the entries of a captured mixed value.
 * The dictionary at the captured key is emptied, then refilled through putAll with the captured
 * update policy and cache. The function argument is ignored.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class LibraryFileMoveSpecialInlinedSetValue44(private val `$obj`: RealmObjectReference, private val `$key`: Long, private val `$value`: Any, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: Map<*, *>) : (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary_EoHwSGY(this.`$obj`.objectPointer, this.`$key`)
        // This clear is what removes old keys that the new value lacks, since putAll only adds or
        // overwrites.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator<String>(this.`$obj`.mediator, this.`$obj`.owner, nativePointer = nativePointer as NativePointer<RealmMapT>, issueDeletes = false, clearOnSet = false)
        operator.putAll((this.`$value` as RealmAny).asDictionary() as Map<String, RealmAny?>, this.`$updatePolicy`, this.`$cache` as MutableMap<*, *>)
    }
}
