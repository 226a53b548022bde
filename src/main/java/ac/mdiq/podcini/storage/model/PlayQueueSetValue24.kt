// The setters below use the database library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the String-keyed dictionary stored at key on obj with the dictionary held in value. The
 * native dictionary is fetched or created, emptied, and then filled with putAll.
 */
class PlayQueueSetValue24(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val dictKey = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Emptying first drops every old entry, so keys missing from value do not survive beside
        // the new ones.
        RealmInterop.realm_dictionary_clear(dictKey)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, dictKey, false, false)
        // The cast throws if value is not a RealmAny; updatePolicy and cache are handed on
        // unchanged to putAll.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
