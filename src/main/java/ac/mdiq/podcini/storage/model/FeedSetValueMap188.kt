/*
 * Replaces the contents of a dictionary-typed property on a Feed with the entries held in value.
 * It gets the native dictionary at the property key, clears it, and then copies every entry in
 * through a map operator with String keys.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedSetValueMap188(val obj: RealmObjectReference<Feed>, val key: Long, val value: Any?, val updatePolicy: UpdatePolicy, val cache: MutableMap<Any, RealmObjectInterop>) :
    (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first drops keys that are absent from value, so a stored {a, b} given {b, c}
        // ends as {b, c}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a non-null RealmAny that holds a dictionary; nothing is returned.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
