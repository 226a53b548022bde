/*
 * Overwrites a list property with the list stored in the captured value, and does not read the
 * invoke argument. The native list is fetched and cleared. A list operator then inserts all new
 * elements from position 0, so the result never mixes old and new items. Invoke returns
 * insertAll's result.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueSpecialSetValue31(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: PropertyKey,
    private val `$value`: Any?,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    override operator fun invoke(realmValue: RealmAny): Any {
        val list = RealmInterop.realm_set_list(`$obj`.objectPointer,
            `$key`)
        RealmInterop.realm_list_clear(list)
        val operator = realmAnyListOperator(`$obj`.mediator,
            `$obj`.owner, list, false, false)
        // A captured value that is null or not a RealmAny makes this cast throw once the clear has
        // run.
        return operator.insertAll(0, (`$value` as RealmAny).asList(), `$updatePolicy`, `$cache`)
    }

}
