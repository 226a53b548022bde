/*
 * Replaces a dictionary property of a managed PlayQueue with the entries of a RealmAny dictionary.
 * It takes a native dictionary handle for the property, empties it, and then copies the entries in
 * through a RealmAny map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.RealmAny

internal class PlayQueueMapSetter116(
        private val obj: RealmObjectReference<PlayQueue>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<Any, Any?>
) : (RealmAny) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(realmValue: RealmAny) {
        val transport: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Must clear the existing collection
        RealmInterop.realm_dictionary_clear(transport)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, transport, false, false)
        // Because of the clear, putAll leaves only the new entries rather than merging them with
        // old ones. value must be a RealmAny or the cast throws, and updatePolicy and cache are
        // passed on to putAll.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
