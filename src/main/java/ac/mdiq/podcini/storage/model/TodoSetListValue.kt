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

/**
 * Replaces the list in the property at [key] with the elements of the captured [value].
 */
class TodoSetListValue(private val obj: RealmObjectReference<Todo>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any? {
    override fun invoke(value: RealmAny): Any? {
        // Clearing before inserting makes this a replacement rather than an append.
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(pointer)
        // this.value is the constructor's captured value, not the parameter of the same name. The
        // cast throws if it is not a RealmAny. Inserting from index 0 into the emptied list keeps
        // the source order, so [a, b] becomes exactly [a, b].
        return realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false).insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
