/*
 * Replaces a list property of a managed AppAttribs with the list held in value, a RealmAny. invoke
 * ignores its own argument. It fetches the list at key, empties it and inserts value's elements
 * from index 0.
 */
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

class AppAttribsSetValueLambda43(val obj: RealmObjectReference<AppAttribs>, val key: Long, val value: Any?,
                                          val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any?> {
    override fun invoke(it: RealmAny) : Any? {
        val listRef: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the stored list match value exactly: an old list of 3 followed by a
        // new one of 2 leaves 2 elements.
        RealmInterop.realm_list_clear(listRef)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, listRef, false, false)
        // A value that is not a RealmAny makes this cast throw ClassCastException, and the result
        // of insertAll is returned to the caller.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
