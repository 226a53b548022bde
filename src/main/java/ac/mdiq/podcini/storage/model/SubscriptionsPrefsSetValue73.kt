/*
 * Stores a ready-made RealmValue transport directly into the SubscriptionsPrefs property
 * identified by key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class SubscriptionsPrefsSetValue73(
    private val obj: RealmObjectReference<SubscriptionsPrefs>,
    private val key: Long,
) : (RealmValue) -> Unit {
    /**
     * No type check happens here, so the transport has to fit the target property already.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            realmValue,
        )
    }
}
