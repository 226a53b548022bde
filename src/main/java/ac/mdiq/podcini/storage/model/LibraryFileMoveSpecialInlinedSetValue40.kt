/*
 * Overwrites the dictionary stored under the captured key with the entries of the captured mixed
 * value. It clears the native dictionary, then puts all new entries using the captured update
 * policy and cache, and it ignores the function argument.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class LibraryFileMoveSpecialInlinedSetValue40(private val `$obj`: RealmObjectReference, private val `$key`: Long, private val `$value`: Any, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: Map<*, *>) : (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary_EoHwSGY(this.`$obj`.objectPointer, this.`$key`)
        // Without this clear, keys missing from the new dictionary would survive beside the new
        // entries.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator<String>(this.`$obj`.mediator, this.`$obj`.owner, nativePointer = nativePointer, issueDeletes = false, clearOnSet = false)
        operator.putAll((this.`$value` as RealmAny).asDictionary() as Map<String, RealmAny?>, this.`$updatePolicy`, this.`$cache` as MutableMap<*, *>)
    }
}
