/*
 * It does no conversion of its own, so the caller must supply a RealmValue already matching the
 * property's type. setValueTransportByKey then writes it under key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes an already converted value transport to the property under key
internal class ImageTransportSetterA(private val obj: RealmObjectReference<*>, private val key: PropertyKey): (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
