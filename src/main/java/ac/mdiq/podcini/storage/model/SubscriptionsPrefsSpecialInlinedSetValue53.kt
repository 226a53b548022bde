/*
 * Writes a RealmValue transport that is already built straight into the property of a managed
 * object named by the captured key, with no copying, conversion or memory release here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `SubscriptionsPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$53`(
    private val objRef: RealmObjectReference<*>,
    private val key: Long,
) : (RealmValue) -> Unit {

    /**
     * The transport is passed through unchanged, so building it and freeing its memory happen
     * outside this call.
     */
    override fun invoke(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(objRef, PropertyKey(key), value)
    }
}
