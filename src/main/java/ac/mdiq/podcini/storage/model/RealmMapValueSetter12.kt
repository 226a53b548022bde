/*
 * Writes a RealmAny dictionary into a property of a realm object: invoke sets the property to a
 * dictionary, clears it, then puts every entry of the captured value, using the captured update
 * policy and copy cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.RealmAny

class RealmMapValueSetter12(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
)
    :
    Function1<RealmAny, Unit> {
    /**
     * The realmValue argument is not read; value must be a RealmAny holding a dictionary, or the
     * cast throws, and nothing is returned.
     */
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPtr: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first means keys missing from the new dictionary do not survive from the old
        // one.
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        val operator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(
                obj.mediator,
                obj.owner,
                dictionaryPtr,
                false, false
            )
        operator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
