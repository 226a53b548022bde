/*
 * Writes an already converted primitive RealmValue under the captured property key of the
 * referenced object, passing it straight to setValueTransportByKey with no conversion or validity
 * check of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Setter for a primitive [RealmValue].
 */
public class RealmValueSetter(private val obj: RealmObjectReference<*>, private val key: Long) : (RealmValue) -> Unit {
    public override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
