// Accesses internal members of the krdb library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes a ready-made RealmValue straight into the property identified by key on obj. Unlike the
 * object, list and dictionary setters, it does no conversion and copies no objects.
 */
class AppPrefsValueSetter161(obj: RealmObjectReference<*>, key: Long) : (RealmValue) -> Unit {
    private val obj: RealmObjectReference<*> = obj
    private val key: Long = key
    override fun invoke(v: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), v)
    }
}
