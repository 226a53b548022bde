/*
 * Acts as a function object that stores a value transport the caller has already built directly
 * into the property of a managed object named by the numeric key, doing no conversion of its own.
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
class LibraryFileMoveValueSetter9(
    private val obj: RealmObjectReference<out TypedRealmObject>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
