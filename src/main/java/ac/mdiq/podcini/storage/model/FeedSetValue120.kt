/*
 * Replaces a dictionary field of a managed object with the string-keyed dictionary held in the
 * captured value, and is used as a one-argument function. The argument passed to invoke is
 * ignored. Each call creates and clears the native dictionary at the column key, then puts every
 * new entry using the captured update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.RealmAny

internal class FeedSetValue120(objRef: RealmObjectReference, key: Long, value: Any, updatePolicy: UpdatePolicy, cache: Map<*, *>) : (RealmAny) -> Unit {
    private val objRef: RealmObjectReference = objRef

    private val key: Long = key

    private val value: Any = value

    private val updatePolicy: UpdatePolicy = updatePolicy

    private val cache: Map<*, *> = cache

    override fun invoke(realmValue: RealmAny) {
        // The dictionary is cleared first, so keys from the old map never survive. For example,
        // old keys x and y followed by new key z leave only z.
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            objRef.mediator,
            objRef.owner,
            RealmInterop.realm_set_dictionary(objRef.objectPointer, key).also { RealmInterop.realm_dictionary_clear(it) },
            false,
            false
        )

        // If the captured value is not a RealmAny, the cast fails here, after the clear has
        // already run.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
