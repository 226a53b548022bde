/*
 * Writes an already converted RealmValue straight to a property of a managed object, wrapping the
 * stored Long key in PropertyKey before handing it to the object helper.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

@Suppress("UNCHECKED_CAST", "ObjectLiteralToLambda")
class SubscriptionsPrefsValueSetter25(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), value)
    }
}
