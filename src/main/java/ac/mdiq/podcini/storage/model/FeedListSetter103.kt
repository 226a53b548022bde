/*
 * Replaces a list property on a stored object: invoking it gets the native list for the property
 * key, empties it, and inserts the captured value's elements, returning whatever insertAll
 * reports.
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

public class FeedListSetter103(private val `$obj`: RealmObjectReference<*>, private val `$key`: Long, private val `$value`: Any?, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
  public override fun invoke(p1: RealmAny): Any {
        // Replace the stored list with the elements of the value
        var listPointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(`$obj`.objectPointer, PropertyKey(`$key`))
        // Clearing first ensures no old elements remain before or after the new ones.
        RealmInterop.realm_list_clear(listPointer)
        val operator = realmAnyListOperator(`$obj`.mediator, `$obj`.owner, listPointer, false, false)
        // Inserting at index 0 into the emptied list keeps source order: a value of [a, b, c] is
        // stored as [a, b, c].
        return operator.insertAll(0, (`$value` as RealmAny).asList(), `$updatePolicy`, `$cache`)
    }
}
