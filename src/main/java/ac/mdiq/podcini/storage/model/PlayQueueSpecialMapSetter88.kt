/*
 * Replaces the dictionary in one property of a managed PlayQueue: invoke gets the native
 * dictionary at key, empties it, then puts every entry of value into it, so afterwards only
 * value's entries remain.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored in the property with the given key by the entries of [value].
 */
class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$88`(private val obj: RealmObjectReference<PlayQueue>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, keys missing from value would keep their old entries next to the new
        // ones.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val dictionaryOperator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a RealmAny, or the cast throws; updatePolicy and cache go to putAll
        // unchanged.
        dictionaryOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
