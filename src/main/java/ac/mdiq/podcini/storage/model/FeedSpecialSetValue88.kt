/*
 * Replaces a Feed dictionary property with the entries of a RealmAny dictionary. The native
 * dictionary at the property key is fetched and cleared, then filled through a String-keyed map
 * operator bound to the Feed's mediator and owner. The held update policy and cache are passed
 * along. The invoked argument is ignored, and the entries come from the value captured at
 * construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$88`(
        private val obj: RealmObjectReference<Feed>,
        private val key: Long,
        private val value: Any,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // Replace the stored dictionary with the entries of the new value
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first drops keys absent from the new dictionary, so an empty source leaves the
        // property empty.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The cast throws ClassCastException if the captured value is not a RealmAny; the result
        // of putAll is discarded.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
