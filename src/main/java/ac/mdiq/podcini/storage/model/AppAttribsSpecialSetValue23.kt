/*
 * Overwrites a list property of a managed object with the elements of a captured RealmAny list.
 * Each call fetches the native list for the key, clears it, builds a RealmAny list operator and
 * inserts all captured elements at index 0. It returns insertAll's result. The RealmAny given to
 * invoke plays no part.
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

internal class AppAttribsSpecialSetValue23(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any?  {
    override fun invoke(realmValue: RealmAny): Any? {
        // The list is cleared before insertion, so previous elements are dropped and the captured
        // ones start at index 0.
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(nativePointer)
        // Using the object's mediator and owner makes nested objects import into the same realm;
        // the cast of value below throws ClassCastException when it is not a RealmAny.
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The list is filled from the captured value, not from the lambda argument
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache = cache)
    }

}
