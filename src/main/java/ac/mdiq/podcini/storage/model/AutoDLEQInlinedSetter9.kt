/*
 * Wraps a single-property write as a callable, where each call hands its transport value to the
 * object helper under the stored property key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes a transport value into the property at [key].
 */
class AutoDLEQInlinedSetter9(private val obj: RealmObjectReference<*>, private val key: Long) : Function1<RealmValue, Unit> {
    override operator fun invoke(realmValue: RealmValue) {
        // The Long key is wrapped in a PropertyKey on every call.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
