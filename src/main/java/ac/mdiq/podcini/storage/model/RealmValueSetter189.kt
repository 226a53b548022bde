/*
 * Passes a ready RealmValue directly to the stored object's property at the given key, doing no
 * conversion or validation itself.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class RealmValueSetter189(obj: RealmObjectReference<*>, private val key: Long) : Function1<RealmValue, Unit> {
    private val obj: RealmObjectReference<*> = obj
    override fun invoke(realmValue: RealmValue) {
        // Each call writes the value as given, through the helper's key-based setter.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
