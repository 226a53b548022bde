/*
 * Writes a ready RealmValue straight into the QueueEntry column at key. The untyped invoke casts
 * its argument and delegates to the typed one.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

public class QueueEntryRealmPlainValueSetter(val obj: RealmObjectReference<QueueEntry>, val key: Long) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        invoke(p1 as RealmValue)
    }

    fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj,
            key, realmValue)
    }
}
