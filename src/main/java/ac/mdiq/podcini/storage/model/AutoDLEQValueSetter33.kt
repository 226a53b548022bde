/*
 * Serves as a callback that writes an already converted RealmValue straight into field key of obj,
 * with no copying or version checks of its own; the raw Long key is wrapped as a PropertyKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes a primitive transport value into the field [key] of [obj].
 */
class AutoDLEQValueSetter33(private val obj: RealmObjectReference<*>, private val key: Long): Function1<RealmValue, Unit>{
    override fun invoke(realmValue: RealmValue)  {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
