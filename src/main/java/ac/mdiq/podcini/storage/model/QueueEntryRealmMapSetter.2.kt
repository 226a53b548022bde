/*
 * Replaces the dictionary held in a RealmAny property by getting the native dictionary for the
 * column key, emptying it, and putting every entry of the captured value through a RealmAny map
 * operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class QueueEntryRealmMapSetter(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val table = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Without this clear, keys missing from the new dictionary would stay next to the new
        // entries.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_dictionary_clear(table)
        val operator = io.github.zentelin.krdb.internal.realmAnyMapOperator(obj.mediator, obj.owner, table, false, false)
        operator.putAll((this.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
