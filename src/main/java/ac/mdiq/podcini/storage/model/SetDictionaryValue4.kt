/*
 * Replaces a dictionary property of a managed object with the entries of a value held by this
 * class. Each call gets the native dictionary for the property key and empties it. It then copies
 * every entry of the value in through a map operator built from the object's mediator and owner.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SetDictionaryValue4(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject> ): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(
            obj.objectPointer,
            key,
        )
        // Clearing first means entries from the earlier contents cannot outlive the write, so only
        // the new value's keys remain.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dictionaryPointer,
            false,
            false
        )
        // The argument realmValue is not read here, because the entries come from the
        // constructor's value. That value must be a RealmAny holding a dictionary, or the cast
        // throws. updatePolicy and cache go to putAll unchanged.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache )
    }
}
