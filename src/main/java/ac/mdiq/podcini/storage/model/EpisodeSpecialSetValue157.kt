/*
 * Writes an already-encoded value transport into one property of a managed object, found by its
 * key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

class EpisodeSpecialSetValue157(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
) : Function1<RealmValue, Unit> {
    /**
     * The transport is passed through as given; no conversion happens here.
     */
    override operator fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
