/*
 * Writes a RealmValue into the property at key on obj in one call, with no object copy, owner
 * check or allocation here; obj and key are fixed at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Sets a field directly from an already converted [RealmValue].
 */
public class AutoDLEQSetter17 constructor(
    @PublishedApi
    internal val obj: RealmObjectReference<*>,
    @PublishedApi
    internal val key: Long,
) : Function1<RealmValue, Unit> {

    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
