/*
 * Forwards a prepared value to one property of the referenced object in a single call. Any
 * conversion into RealmValue must happen before invoke. Here key only becomes a PropertyKey, and
 * whatever setValueTransportByKey throws reaches the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/** Function1 that writes an already converted [RealmValue] to the property through the RealmObjectHelper. */
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$201`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            realmValue,
        )
    }
}
