/*
 * Writes a raw RealmValue straight into property key of obj as a callback; the value is unwrapped
 * and stored with no copying, clearing or owner check.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class MediaTagStateValueSetter1(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
) : Function1<RealmValue, Unit> {
    override fun invoke(p1: RealmValue) {
        val realmValue = p1.unbox_impl()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key, realmValue)
    }
}
