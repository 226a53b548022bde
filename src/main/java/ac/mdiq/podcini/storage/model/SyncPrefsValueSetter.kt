package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/** Writes a transport value into the column identified by [key] of the managed object [obj]. */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class SyncPrefsValueSetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : (RealmValue) -> Unit {

    /**
     * Makes the setter usable wherever a (RealmValue) -> Unit callback is expected.
     */
    override fun invoke(value: RealmValue) {
        setValueByKey(value)
    }

    private fun setValueByKey(realmValue: RealmValue) {
        // Writes by column key rather than by name, so the key must be a column of obj.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
