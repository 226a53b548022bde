/*
 * Writes a native value that is already encoded straight into the field at the captured column key
 * of the captured object. No conversion or validation happens here.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class FeedSetValue121(objRef: RealmObjectReference, key: Long) : (RealmValue) -> Unit {
    private val objRef: RealmObjectReference = objRef

    private val key: Long = key

    override fun invoke(value: RealmValue) {
        // The caller has already converted the value, so it is passed unchanged to the generic
        // setter.
        RealmObjectHelper.setValueTransportByKey(objRef, key, value)
    }
}
