/*
 * Replaces the contents of a string-keyed RealmAny dictionary property on a managed object: the
 * native dictionary for the key is fetched, cleared, and refilled with putAll from the held value,
 * passing the update policy and object cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectInternal
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

@Suppress("UNCHECKED_CAST")
class SubscriptionsPrefsSetter64(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first turns putAll into a full replace: a stored {a: 1} and a value holding {b:
        // 2} end as {b: 2} rather than {a: 1, b: 2}.
        RealmInterop.realm_dictionary_clear(pointer)
        val realmOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, pointer, false, false)
        realmOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache as MutableMap<RealmObjectInternal, RealmObjectInternal>)
    }
}
