/*
 * Writes a RealmValue that is already in native transport form straight into one property of a
 * managed object, chosen by property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes an already converted realm value to the property with the given key.
 */
public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$113`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
): Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        // No conversion, copying or owner check happens here, and the value is passed through
        // unchanged.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
