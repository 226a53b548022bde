/*
 * Rebuilds a dictionary-valued property in place. The property at key is turned into a native map,
 * cleared, and then filled with the entries of the RealmAny given at construction.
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

// Replaces the dictionary stored in the property with the entries of the RealmAny dictionary value
class FeedSetValue220(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionary: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, keys missing from the new dictionary would survive: an old {a, b}
        // merged with a new {b} would still hold a.
        RealmInterop.realm_dictionary_clear(dictionary)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, dictionary, false, false)
        // A non-RealmAny value fails this cast only after the clear has run; putAll receives the
        // same update policy and cache.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
