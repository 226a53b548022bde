/*
 * Replaces the dictionary at property key on obj with the entries of the captured value, through a
 * RealmAny map operator that uses updatePolicy and the shared cache. The invoke argument is not
 * read, and a non-RealmAny value makes the cast throw.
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

internal class EpisodeSpecialSetter64(private val obj: RealmObjectReference<*>,
                                      private val key: Long,
                                      private val value: Any?,
                                      private val updatePolicy: UpdatePolicy,
                                      private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first drops keys missing from the new map, so an old {a, b} with new {b, c}
        // ends as {b, c}, not {a, b, c}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)

        @Suppress("UNCHECKED_CAST")
        return operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
