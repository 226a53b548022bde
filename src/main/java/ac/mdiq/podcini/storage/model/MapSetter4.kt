/*
 * Replaces a RealmAny property on a managed object with a string-keyed dictionary. invoke turns
 * the property at key into a dictionary, empties it, then puts every entry of the captured value,
 * passing updatePolicy and cache to putAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

internal class MapSetter4(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val dictionary: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing makes the write a full replacement, so keys absent from the new map do not
        // survive.
        RealmInterop.realm_dictionary_clear(dictionary)
        val dictionaryOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dictionary,
            false,
            false
        )
        // Entries come from the value captured at construction. A null or non-RealmAny value
        // throws at this cast, which happens after the clear and before any entry is written.
        val realmAnyMap = value as RealmAny
        dictionaryOperator.putAll(
            realmAnyMap.asDictionary(),
            updatePolicy,
            cache
        )
    }
}
