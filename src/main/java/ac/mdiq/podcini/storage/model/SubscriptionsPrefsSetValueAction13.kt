/*
 * A callable that writes an already converted RealmValue into one property of a managed
 * SubscriptionsPrefs.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * The target object and column key are fixed at construction, so each instance serves exactly one
 * property.
 */
class SubscriptionsPrefsSetValueAction13(
        private val obj: RealmObjectReference<SubscriptionsPrefs>,
        private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(value: RealmValue) {    // writes the transport value directly to the property
        RealmObjectHelper.setValueTransportByKey(obj, key, value)
    }
}
