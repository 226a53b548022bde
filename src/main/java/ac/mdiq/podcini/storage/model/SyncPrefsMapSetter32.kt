/*
 * Overwrites a managed object's dictionary property at the column key with the entries of the
 * RealmAny dictionary in value, through a native dictionary handle and a map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SyncPrefsMapSetter32(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val dictionary = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // The clear makes putAll a full replacement: without it, stored keys absent from the
        // source dictionary would remain beside the new ones.
        RealmInterop.realm_dictionary_clear(dictionary)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, dictionary, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
