/*
 * Overwrites a dictionary property of a managed object with the entries of the captured value. The
 * native dictionary for the key is fetched and emptied, then filled with putAll under the given
 * update policy and object cache. The visibility suppression gives access to the library's
 * internal API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$148`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
    internal val value: Any?,
    internal val updatePolicy: UpdatePolicy,
    internal val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativeRealmValue = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, old keys that are missing from the new map would survive. For
        // example, an old {a:1, b:2} with a new {b:3} is stored as only {b:3}.
        RealmInterop.realm_dictionary_clear(nativeRealmValue)
        val realmAnyOperator = realmAnyMapOperator(obj.mediator, obj.owner, nativeRealmValue, false, false)
        // A null or non-RealmAny value fails the cast below.
        realmAnyOperator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
