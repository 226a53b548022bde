/*
 * Overwrites a dictionary property with the dictionary in the captured value; the RealmAny passed
 * to invoke is unused. Clearing the native dictionary first means the property ends up holding
 * only the new entries. These are added by a string-keyed map operator using the stored update
 * policy and cache.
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

class PlayQueueSpecialSetValue32(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: PropertyKey,
    private val `$value`: Any?,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        val dict = RealmInterop.realm_set_dictionary(`$obj`.objectPointer,
            `$key`)
        RealmInterop.realm_dictionary_clear(dict)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(`$obj`.mediator,
            `$obj`.owner, dict, false, false)
        // The cast throws if the captured value is null or not a RealmAny, leaving the dictionary
        // empty.
        operator.putAll((`$value` as RealmAny).asDictionary(), `$updatePolicy`, `$cache`)
    }

}
