/*
 * Replaces a mixed-typed property of a managed object with a dictionary. When invoked, it gets the
 * native dictionary for the property key and empties it. It then copies every entry of the stored
 * value in through a map operator, passing the update policy and cache along.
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

class FeedSetMapValue256(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionary = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing before putAll leaves only the new entries, because keys missing from the stored
        // value would otherwise survive.
        RealmInterop.realm_dictionary_clear(dictionary)

        val ops =
            realmAnyMapOperator(
                obj.mediator,
                obj.owner,
                dictionary,
                issueDynamicObject = false,
                issueDynamicMutableObject = false
            )
        // The entries come from the value field, and the cast throws if that field is null or not
        // a RealmAny.
        ops.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
