/*
 * Writes one raw transport value into a single property of a managed object. The object reference
 * and numeric property key are fixed at construction, and each invocation passes its argument
 * straight through to the write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$265`(private val obj: RealmObjectReference<*>, private val key: Long): (RealmValue) -> Unit {
    private fun set(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), value)
    }

    override fun invoke(p1: RealmValue) {
        return set(p1)
    }
}
