// Calls internal members of the krdb library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t
import io.github.zentelin.krdb.types.BaseRealmObject

/**
 * Writes one raw value into the property of obj selected by the numeric key given at construction.
 */
class LibraryFileMoveSetScalarValue(private val obj: RealmObjectReference<out BaseRealmObject>, private val key: Long) :
        Function1<RealmValue, Unit> {
    /**
     * Unwraps the RealmValue to its realm_value_t and delegates, so both entry points perform the
     * same write.
     */
    override operator fun invoke(p1: RealmValue) {
        invoke_g0SX6DQ(p1.value)
    }
    fun invoke_g0SX6DQ(realmValue: realm_value_t) {
        // The raw value is rewrapped in RealmValue and the key in PropertyKey, because the helper
        // writes by key.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), RealmValue(realmValue))
    }
}
