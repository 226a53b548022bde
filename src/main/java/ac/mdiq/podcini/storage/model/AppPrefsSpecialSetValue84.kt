/*
 * Resets a dictionary property of a stored object to the captured RealmAny dictionary: invoke
 * clears the native dictionary found by key, then adds every entry with the given update policy
 * and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue84(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary_EoHwSGY(
            obj.objectPointer,
            key
        )
        // This clear step means the property ends up holding only the new entries, for example an
        // empty source leaves it empty.
        RealmInterop.realm_dictionary_clear(nativePointer)
        @Suppress("UNCHECKED_CAST")
        return realmAnyMapOperator<String>(obj.mediator, obj.owner, nativePointer, false, false).putAll(
            (value as RealmAny).asDictionary() as Map<String, RealmAny?>, updatePolicy, cache
        )
    }

}
