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
 * Writes one raw transport value into the property of obj picked by key; the body matches
 * LibraryFileMoveSetScalarValue.
 */
class LibraryFileMoveSetValueTransport(private val obj: RealmObjectReference<out BaseRealmObject>, private val key: Long) :
        Function1<RealmValue, Unit> {
    /**
     * Delegates with the unwrapped realm_value_t, so both entry points share one write path.
     */
    override operator fun invoke(p1: RealmValue) {
        invoke_g0SX6DQ(p1.value)
    }
    fun invoke_g0SX6DQ(realmValue: realm_value_t) {
        // The key is wrapped in PropertyKey and the value rewrapped in RealmValue for the by-key
        // write.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), RealmValue(realmValue))
    }
}
