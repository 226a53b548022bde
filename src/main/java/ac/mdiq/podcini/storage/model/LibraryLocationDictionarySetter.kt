/*
 * Builds a callback that rewrites one dictionary property of a stored object with the entries of a
 * value captured at construction. The RealmAny passed to invoke is never read. The captured value
 * must be a RealmAny holding a dictionary, or the cast throws.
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
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class LibraryLocationDictionarySetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    // Replaces the stored dictionary with the captured value's entries.
    override fun invoke(realmValue: RealmAny) {
        val dict: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first means the result holds only the new entries, with no keys left over from
        // before.
        RealmInterop.realm_dictionary_clear(dict)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dict,
            false,
            false,
        )
        operator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
