/*
 * Acts as a function object that writes an already converted value transport straight into one
 * property of a managed object, found by its numeric property key, with no conversion or copying
 * here.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.TypedRealmObject

/**
 * Writes the given value transport to the property at [key].
 */
class LibraryFileMoveValueSetter5(
    private val obj: RealmObjectReference<out TypedRealmObject>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
