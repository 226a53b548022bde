/*
 * Replaces a list property of a managed object with the elements of a captured RealmAny list. Each
 * call takes the native list at the key, empties it, wraps it in a RealmAny list operator and
 * inserts every captured element from index 0. It then returns what insertAll returns. The
 * RealmAny passed to invoke is never read.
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

internal class AppAttribsSpecialSetValue19(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any?  {
    override fun invoke(realmValue: RealmAny): Any? {
        // Clearing right after realm_set_list means the property ends up holding only the captured
        // elements, with none of its earlier entries.
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(nativePointer)
        // The operator is built from the object's mediator and owner, so nested objects are
        // imported into the same realm; if value is not a RealmAny, the cast below throws
        // ClassCastException.
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The list is filled from the captured value, not from the lambda argument
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache = cache)
    }

}
