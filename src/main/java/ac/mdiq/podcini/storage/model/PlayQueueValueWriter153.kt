/*
 * Sets property key of obj from a RealmValue that is already in transport form. It unboxes the
 * value and passes it to RealmObjectHelper unchanged.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class PlayQueueValueWriter153(private val obj: RealmObjectReference<*>,
                              private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key, realmValue.unbox_impl())
    }
}
