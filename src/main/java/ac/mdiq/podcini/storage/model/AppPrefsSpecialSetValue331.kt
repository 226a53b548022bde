/*
 * Replaces a property's content with a list copied from the captured RealmAny value. The property
 * is set to a list, that list is emptied, and then all elements are inserted from index zero.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue331(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        val list = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(list)
        val listOperator = realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        // The captured value supplies the elements, not the invoked argument. It must hold a list,
        // or the cast throws.
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
