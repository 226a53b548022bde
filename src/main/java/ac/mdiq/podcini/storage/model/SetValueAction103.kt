/*
 * Replaces a list property of a realm object with the elements of a RealmAny list. invoke obtains
 * the native list for the stored key, clears it, wraps it in a RealmAnyListOperator, and inserts
 * every element of value from index 0 using the stored update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class SetValueAction103(
    obj: RealmObjectReference<*>,
    key: Long,
    value: Any,
    updatePolicy: UpdatePolicy,
    cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    private val obj: RealmObjectReference<*>

    private val key: Long

    /**
     * Cast to RealmAny and read as a list only when invoke runs, so a value of the wrong type
     * throws at that point.
     */
    private val value: Any

    private val updatePolicy: UpdatePolicy

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

    init {
        this.obj = obj
        this.key = key
        this.value = value
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    override fun invoke(p: RealmAny): Any? {
        val nativePtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(
            obj.objectPointer,
            PropertyKey(key)
        )
        // Clearing before inserting at index 0 makes the result exactly value's elements in their
        // order: a list of x, y, z set from one of a, b ends as a, b.
        RealmInterop.realm_list_clear(nativePtr)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePtr,
            false,
            false
        )
        // The result of insertAll is returned to the caller, unlike the object and dictionary
        // setters here, which return Unit.
        return operator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
