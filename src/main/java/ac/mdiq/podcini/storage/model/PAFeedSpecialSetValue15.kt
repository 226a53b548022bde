/*
 * Replaces the contents of a list property, picked by its numeric key, with the list held in the
 * captured value. Invoke ignores its own argument and works only from captured state: it gets the
 * native list for the property, empties it, and inserts the new elements through a RealmAny list
 * operator that applies the captured update policy and copy cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `PAFeed$special$$inlined$setValue$io_github_zentelin_krdb_library$15`(obj: RealmObjectReference<*>, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any> {
    private val obj: RealmObjectReference<*>
    private val key: Long
    private val value: Any?
    private val updatePolicy: UpdatePolicy

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

    override fun invoke(realmValue: RealmAny): Any {
        // Replace the stored list with the elements of the given value
        val ptr: NativePointer<RealmListT> = RealmInterop.realm_set_list(
            this.obj.objectPointer,
            PropertyKey(this.key)
        )
        // Emptying first means the property ends up holding only the new elements, not the old
        // ones followed by them.
        RealmInterop.realm_list_clear(ptr)
        val operator = realmAnyListOperator(
            this.obj.mediator,
            this.obj.owner,
            ptr,
            false,
            false
        )
        // The cast fails if value is null or not a RealmAny. Inserting at index 0 into the
        // just-emptied list keeps the source order, so a list [a, b, c] is stored as [a, b, c].
        return operator.insertAll(
            0,
            (this.value as RealmAny).asList(),
            this.updatePolicy,
            this.cache
        )
    }

    init {
        this.obj = obj
        this.key = key
        this.value = value
        this.updatePolicy = updatePolicy
        this.cache = cache
    }
}
