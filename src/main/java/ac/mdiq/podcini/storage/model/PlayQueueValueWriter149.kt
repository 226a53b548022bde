/*
 * Writes an already converted RealmValue into property key of obj. It hands the unboxed transport
 * to RealmObjectHelper and does no conversion or copying of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class PlayQueueValueWriter149(private val obj: RealmObjectReference<*>,
                              private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key, realmValue.unbox_impl())
    }
}
