/*
 * Wraps Feed.repeatIntervals, a RealmList of Int, in a mutable property reference for generic get
 * and set.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedRepeatIntervals : MutablePropertyReference1Impl(Feed::class.java, "repeatIntervals", "getRepeatIntervals()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).repeatIntervals
    }

    /**
     * Only the RealmList type is checked here, and the erased element type is not verified on
     * assignment.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).repeatIntervals = value as RealmList<Int>
    }
}
