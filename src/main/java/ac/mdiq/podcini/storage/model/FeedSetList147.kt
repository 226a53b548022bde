/*
 * Overwrites a list property of a managed object with the elements of the captured value. The
 * native list for the key is fetched, emptied, then refilled from index 0, and the result of
 * insertAll is returned. Suppressing the visibility errors lets it call the library's internal
 * API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$147`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
    internal val value: Any?,
    internal val updatePolicy: UpdatePolicy,
    internal val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativeRealmValue = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the write a replacement rather than an append.
        RealmInterop.realm_list_clear(nativeRealmValue)
        val realmAnyOperator = realmAnyListOperator(obj.mediator, obj.owner, nativeRealmValue, false, false)
        // For example, an old [x, y] with a new [a, b, c] is stored as [a, b, c]. A null or
        // non-RealmAny value fails this cast.
        return realmAnyOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
