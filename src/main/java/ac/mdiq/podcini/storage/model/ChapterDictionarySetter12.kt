/*
 * Replaces the whole dictionary held in one field of a managed object, acting as a callback that
 * accepts a RealmAny and returns nothing.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ChapterDictionarySetter12(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<RealmObjectInterop, RealmObjectReference<out BaseRealmObject>>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val key = (key)
        val updatePolicy = (updatePolicy)
        val cache = (cache)
        // Obtains the native dictionary for the column given by key on the owning object; every
        // later step writes through this pointer.
        val mapPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Clearing first makes this a replacement, not a merge: old {a:1, b:2} given new {c:3}
        // ends as {c:3}.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val mapOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            mapPtr,
            false,
            false
        )
        // Entries come from the constructor's value, which must be a RealmAny holding a
        // dictionary; updatePolicy and cache are passed on for object values.
        mapOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
