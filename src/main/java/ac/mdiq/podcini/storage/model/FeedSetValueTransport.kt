/*
 * Function object that, when called with a RealmValue, writes it unchanged into the column given
 * by key on the referenced Feed, with no validity or ownership checks of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class FeedSetValueTransport(private val reference: RealmObjectReference<Feed>, private val key: Long) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(reference,
                key,
                realmValue)
    }
}
