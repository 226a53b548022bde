/*
 * Writes a value that is already in transport form straight into the property of the captured
 * object at the captured key, with no conversion or copying.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class EpisodeSpecialRealmValueSetter37(
    private val obj: RealmObjectReference,
    private val key: Long
): (RealmValue) -> Unit  {
    override fun invoke(value: RealmValue): Unit = RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key,
        value.unbox_impl() ) }
