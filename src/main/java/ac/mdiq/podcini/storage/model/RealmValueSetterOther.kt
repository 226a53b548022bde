/*
 * Works the same way as RealmValueSetter: it writes a given RealmValue directly into one keyed
 * property of a managed SubscriptionLog.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

@Suppress("INVISIBLE_MEMBER")
internal class RealmValueSetterOther(
    private val obj: RealmObjectReference<SubscriptionLog>,
    private val key: PropertyKey,
) : (RealmValue) -> Unit {
    /**
     * The object and key are fixed at construction, so each instance always writes to the same
     * property.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
