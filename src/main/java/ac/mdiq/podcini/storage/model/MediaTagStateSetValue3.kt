/*
 * Overwrites a list property of a managed object with the list held in the captured value. The
 * constructor stores the target, key, value, update policy and cache. invoke reopens the property
 * as a list, empties it and inserts the captured elements from index 0, returning whatever the
 * list operator's insertAll reports.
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

class MediaTagStateSetValue3 : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without the clear, inserting at 0 would prepend: stored [a, b] with captured [x, y]
        // gives [x, y] instead of [x, y, a, b].
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // Replaces the list content with the captured value, not with the argument
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }

    constructor(obj: RealmObjectReference<*>, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: UnmanagedToManagedObjectCache) {
        this.obj = obj
        this.key = key
        this.value = value
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    internal val obj: RealmObjectReference<*>
    internal val key: Long
    internal val value: Any?
    internal val updatePolicy: UpdatePolicy
    internal val cache: UnmanagedToManagedObjectCache
}
