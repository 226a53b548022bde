/*
 * Wraps SubscriptionsPrefs.ratingCodeSet, a RealmSet of String, as a mutable property reference
 * read and written with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RatingCodeSetField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "ratingCodeSet", "getRatingCodeSet()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).ratingCodeSet
    }

    /**
     * Only the RealmSet type is checked at runtime; the String element type is erased, so wrong
     * elements pass.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).ratingCodeSet = value as RealmSet<String>
    }
}
