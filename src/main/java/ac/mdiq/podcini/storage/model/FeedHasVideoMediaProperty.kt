/*
 * Reads and writes hasVideoMedia on a Feed that is cast from an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.hasVideoMedia].
 */
internal object FeedHasVideoMediaProperty : MutablePropertyReference1Impl(Feed::class.java, "hasVideoMedia", "getHasVideoMedia()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).hasVideoMedia

    /**
     * The cast to non-null Boolean makes a null value throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).hasVideoMedia = value as Boolean
    }
}
