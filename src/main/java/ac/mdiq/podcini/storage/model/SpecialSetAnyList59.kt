/*
 * Replaces the whole contents of a list held in a property of a managed object with the elements
 * of a RealmAny list. invoke gets the native list for the property key, empties it, and inserts
 * the new elements from index 0 through a RealmAny list operator. The elements come from the value
 * given at construction.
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

/**
 * value must be a RealmAny holding a list, or the cast in invoke throws a ClassCastException.
 */
class SpecialSetAnyList59(private val obj: RealmObjectReference<*>,
                                                    private val key: Long,
                                                    private val value: Any,
                                                    private val updatePolicy: UpdatePolicy,
                                                    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the list equal to value instead of growing it; for example, old [a,
        // b] with new value [c] ends as [c].
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
