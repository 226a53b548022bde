/*
 * Replaces a RealmAny list property of a managed object: it takes the property's native list,
 * empties it, then bulk-inserts the elements of the captured list value through a list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedListSetter55(private val `obj`: RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>, private val key: PropertyKey, private val value: kotlin.Any?, private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : kotlin.Function1<RealmAny, Any?> {
  override fun invoke(realmValue: RealmAny): Any? {
    val listPointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(`obj`.objectPointer, key)
    // Clearing first makes the insert a full replacement, so a stored list of two plus three new
    // elements ends with three, not five.
    RealmInterop.realm_list_clear(listPointer)
    val operator: io.github.zentelin.krdb.internal.RealmAnyListOperator = io.github.zentelin.krdb.internal.realmAnyListOperator(`obj`.mediator, `obj`.owner, listPointer, issueDeletes = false, insideRealmAnyCollection = false)
    // The captured value must be a RealmAny list; otherwise the cast or asList throws, and by then
    // the clear has already run.
    return operator.insertAll(index = 0, elements = (value as RealmAny).asList() as Collection<RealmAny?>, updatePolicy = updatePolicy, cache = cache)
  }
}
