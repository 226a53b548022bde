/*
 * Reads and writes lastUpdate, a nullable String, on a Feed passed as an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.lastUpdate].
 */
internal object FeedLastUpdateProperty : MutablePropertyReference1Impl(Feed::class.java, "lastUpdate", "getLastUpdate()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).lastUpdate

    /**
     * Null is stored as is, while a non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).lastUpdate = value as String?
    }
}
