/*
 * Wraps SubscriptionsPrefs.commentedSortIndex as a mutable property reference, so callers can read
 * and write it through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CommentedSortIndexField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "commentedSortIndex", "getCommentedSortIndex()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).commentedSortIndex
    }

    /**
     * Any Number is accepted and narrowed by toInt, so a Long or Double is truncated.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).commentedSortIndex = (value as Number).toInt()
    }
}
