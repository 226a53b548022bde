/*
 * Replaces a mixed-dictionary property's contents with the dictionary held by the stored value.
 * The native dictionary for the key is fetched, cleared, and wrapped in a string-keyed operator
 * bound to the target's mediator and owner. Every entry is then put, and object values are copied
 * with the stored update policy and cache.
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

/**
 * Replaces the mixed dictionary stored in a property with the entries of the given
 * [RealmAny] dictionary.
 */
class PlayQueueSpecialSetValue48 constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {

    override fun invoke(realmValue: RealmAny) {
        val mapPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying first ensures only the new entries remain; old {x, y} replaced by new {y}
        // leaves {y}.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val map: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            mapPtr,
            false,
            false
        )
        // The value must be a RealmAny holding a dictionary, or the cast fails before any entry is
        // put.
        map.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
