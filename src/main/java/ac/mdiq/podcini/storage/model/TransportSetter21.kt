/*
 * Writes a raw value to one property of a stored object, picked by the captured key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t
import io.github.zentelin.krdb.types.BaseRealmObject

class TransportSetter21(private val obj: RealmObjectReference<out BaseRealmObject>, private val key: Long) : (RealmValue) -> Unit {
    override operator fun invoke(realmValue: RealmValue) {
        // invoke unwraps the struct from the RealmValue and setRealmValue wraps it again, so
        // callers holding only a realm_value_t can call setRealmValue directly.
        setRealmValue(realmValue.value)
    }
    fun setRealmValue(realmValue: realm_value_t) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), RealmValue(realmValue))
    }
}
