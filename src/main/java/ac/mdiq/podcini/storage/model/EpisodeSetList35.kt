/*
 * Supplies a callback that rewrites a list property of a live object in place. It fetches the
 * native list by key, empties it, and then refills it through a RealmAny list operator, returning
 * that operator's result. The file-level suppression allows calls into internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list stored under [key] with the elements of [value].
class EpisodeSetList35(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Any? {
    override operator fun invoke(realmValue: RealmAny) : Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first keeps old elements from remaining ahead of or after the new ones.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // Inserting at index 0 into the emptied list keeps the source order. The cast needs a
        // non-null RealmAny that holds a list, or it throws after the clear.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
