/*
 * Replaces a dictionary property held as RealmAny on a managed object: it gets the dictionary at
 * the key, empties it, then puts every entry of the constructor's value, with String keys, through
 * the map operator using the given update policy and copy cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("UNCHECKED_CAST", "ObjectLiteralToLambda")
class SubscriptionsPrefsMapSetter32(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        val dictionaryPt = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Without this clear, keys missing from the new value would survive next to the new
        // entries.
        RealmInterop.realm_dictionary_clear(dictionaryPt)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, dictionaryPt, false, false)
        operator.putAll((this.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
