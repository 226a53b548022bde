/*
 * Stores a prepared RealmValue directly in one property of a managed object, addressed by its key
 * and captured at construction.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class FeedSpecialSetRealmValue185 constructor(obj1: RealmObjectReference<*>, key1: Long) : Function1<RealmValue, Unit> {
    private val obj: RealmObjectReference<*> = obj1
    private val key: Long = key1
    override fun invoke(realmValue: RealmValue): Unit {
        // The target object and key come from construction; only the value varies per call.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
