/*
 * Writes an already-built RealmValue transport straight into the property key of obj through
 * setValueTransportByKey. No validity check, import or allocation happens here, so the transport's
 * memory remains the caller's to manage.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

class EpisodeSpecialInlinedSetValue141(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long) : Function1<RealmValue, Unit> {
    override operator fun invoke(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), value)
    }

}
