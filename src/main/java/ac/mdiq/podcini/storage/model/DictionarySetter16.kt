/*
 * Replaces a dictionary property of a stored object with the entries of a captured RealmAny value,
 * as a function object taking a RealmAny; each call empties the dictionary first, so no old key
 * survives.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class DictionarySetter16(private val obj: RealmObjectReference<out BaseRealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        // The returned handle is the dictionary now at this property; the also block clears and
        // refills that same handle.
        RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key)).also {
            RealmInterop.realm_dictionary_clear(it)
            val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, it, false, false)
            // A null or non-RealmAny value makes this cast throw after the clear has already run.
            operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
        }
    }
}
