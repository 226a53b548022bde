/*
 * Swaps the content of a dictionary property on a stored object for the entries of the
 * constructor's value, using a string-keyed map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedSetValue20(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any?, Any?>
): (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val map: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without clearing, keys absent from the new map would remain; stored keys x and y given a
        // map of y alone end with only y.
        RealmInterop.realm_dictionary_clear(map)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, map, false, false)
        // A non-RealmAny value makes the cast throw ClassCastException; putAll gets the update
        // policy and cache kept from construction.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
