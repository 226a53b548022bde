// Uses krdb internals, as the generated accessors do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

/**
 * Passes the given RealmValue unchanged to RealmObjectHelper.setValueTransportByKey for the stored
 * object and property key. No conversion, copying or owner check happens here, so the value must
 * already be in the transport form that the property expects.
 */
class VolumeValueSetter9(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: PropertyKey
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        val reference = obj
        RealmObjectHelper.setValueTransportByKey(reference, key, realmValue)
    }
}
