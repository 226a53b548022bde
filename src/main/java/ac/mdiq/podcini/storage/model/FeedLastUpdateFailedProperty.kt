/*
 * Untyped access to a Feed's lastUpdateFailed flag; both get and set cast the receiver to Feed.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.lastUpdateFailed].
 */
internal object FeedLastUpdateFailedProperty : MutablePropertyReference1Impl(Feed::class.java, "lastUpdateFailed", "getLastUpdateFailed()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).lastUpdateFailed

    /**
     * A null value fails this non-null Boolean cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).lastUpdateFailed = value as Boolean
    }
}
