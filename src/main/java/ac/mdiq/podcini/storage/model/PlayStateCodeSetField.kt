/*
 * Wraps SubscriptionsPrefs.playStateCodeSet, a RealmSet of Int, as a mutable property reference
 * read and written with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayStateCodeSetField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "playStateCodeSet", "getPlayStateCodeSet()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).playStateCodeSet
    }

    /**
     * Only the RealmSet type is checked at runtime; the Int element type is erased, so wrong
     * elements pass unnoticed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).playStateCodeSet = value as RealmSet<Int>
    }
}
