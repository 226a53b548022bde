/*
 * Overwrites a list property of a stored AppPrefs record with the captured value's list. The
 * native list is obtained and cleared. A RealmAny list operator then inserts each element from
 * index 0, using updatePolicy and the shared cache for object elements. The invoke result is what
 * insertAll returns.
 */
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

internal class AppPrefsSetValue319(
    private val obj: RealmObjectReference<AppPrefs>,
    private val key: PropertyKey,
    private val value: RealmAny?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        // Emptying the list before inserting makes the property hold only the new elements.
        val listPointer: NativePointer<RealmListT> =
            RealmInterop.realm_set_list(obj.objectPointer, key).let { listPointer ->
                RealmInterop.realm_list_clear(listPointer)
                listPointer
            }
        val operator =
            realmAnyListOperator(
                obj.mediator,
                obj.owner,
                listPointer,
                false,
                false
            )
        // Starting at index 0 on the empty list preserves element order; value must be non-null or
        // !! throws NullPointerException, by then after the clear.
        return operator.insertAll(index = 0,
            elements = value!!.asList(),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
