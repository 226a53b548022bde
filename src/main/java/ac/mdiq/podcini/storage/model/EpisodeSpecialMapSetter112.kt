/*
 * Replaces the whole content of one dictionary property on a managed object with the entries of a
 * dictionary carried in the [value] RealmAny. The native dictionary is fetched by property key and
 * emptied. A String-keyed RealmAny map operator then copies every entry in, using the stored
 * update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the contents of the dictionary property with the given key by the entries of the dictionary held in [value].
 */
public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$112`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    override public operator fun invoke(realmValue: RealmAny) {
        val reference = obj.mediator
        val owner: RealmReference = obj.owner

        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, keys missing from the new dictionary would survive: a stored {x: 1,
        // y: 2} with a new {y: 3} ends as {y: 3}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = io.github.zentelin.krdb.internal.realmAnyMapOperator(
            reference,
            owner,
            nativePointer,
            false,
            false
        )
        // If value is not a RealmAny, this cast throws ClassCastException after the dictionary has
        // already been emptied.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
