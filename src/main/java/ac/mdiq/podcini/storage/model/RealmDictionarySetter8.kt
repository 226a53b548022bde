/*
 * Overwrites the dictionary field at a column key of a managed object with the content of a
 * RealmAny dictionary. It clears the existing native dictionary, then puts every input entry
 * through a String-keyed map operator, passing on the update policy and the shared object cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `SubscriptionsPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$8`(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPointer = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Without this clear, keys absent from the input would survive next to the new entries.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)
        val anyMap = realmAnyMapOperator<String>(obj.mediator, obj.owner, dictionaryPointer, false, false)
        // Throws if value is null or not a RealmAny.
        val inputDictionary = (value as RealmAny).asDictionary()
        anyMap.putAll(inputDictionary, updatePolicy, cache)
    }
}
