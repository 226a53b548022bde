/*
 * Writes a raw value transport straight into one property of a managed object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes a primitive value transport into the property [key] of [obj].
 */
class AppPrefsRealmValueSetter(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {

    override fun invoke(realmValue: RealmValue) {
        // Unlike the list and dictionary setters, this writes the argument it receives rather than
        // a captured value.
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
