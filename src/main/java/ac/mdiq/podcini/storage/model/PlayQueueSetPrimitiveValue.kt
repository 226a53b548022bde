/*
 * Writes a RealmValue transport into the property with the given key on the managed PlayQueue
 * behind obj. invoke unwraps the raw realm_value_t, and setRealmValue wraps it again before
 * passing it to RealmObjectHelper.setValueTransportByKey. The file-level suppression lets this
 * code use internal krdb members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

/**
 * Writes an already converted value transport into the given property of a managed PlayQueue.
 */
public class PlayQueueSetPrimitiveValue(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(p1: RealmValue) {
        setRealmValue(p1.value)
    }

    /**
     * Callers that already hold a raw realm_value_t can call this directly and skip invoke.
     */
    public fun setRealmValue(realmValue: realm_value_t) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), RealmValue(realmValue))
    }
}
