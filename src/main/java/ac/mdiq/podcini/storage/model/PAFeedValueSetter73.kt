/*
 * Writes an already-encoded RealmValue straight into the PAFeed property at key. It does no
 * copying or owner checks of its own, so callers must hand it a value already in transport form.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class PAFeedValueSetter73(private val obj: RealmObjectReference<ac.mdiq.podcini.storage.model.PAFeed>, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), value)
    }
}
