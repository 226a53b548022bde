/*
 * Replaces a list-valued MediaTagState property with the list inside the captured value. The
 * RealmAny argument is unused: invoke fetches the list for the column key, empties it, then
 * inserts all captured elements from index 0. It returns what insertAll returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class MediaTagStateSetValue51 (private val `$reference`: RealmObjectReference<MediaTagState>, private val `$key`: Long, private val `$value`: Any?, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        // Replaces the stored list with the elements of the given value
        val ptr = RealmInterop.realm_set_list(`$reference`.objectPointer, PropertyKey(`$key`))
        RealmInterop.realm_list_clear(ptr)
        // Because the captured value is cast after the clear, a null or non-RealmAny value throws
        // and leaves the list empty.
        return realmAnyListOperator(`$reference`.mediator, `$reference`.owner, ptr, false, false)
            .insertAll(0, (`$value` as RealmAny).asList() as Collection<RealmAny?>, `$updatePolicy`, `$cache`)
    }
}
