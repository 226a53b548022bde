/*
 * Provides a mutable property reference to Feed.eigenTitle so callers can get or set it
 * generically.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedEigenTitle : MutablePropertyReference1Impl(Feed::class.java, "eigenTitle", "getEigenTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).eigenTitle
    }

    /**
     * Null is rejected by the non-null String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).eigenTitle = value as String
    }
}
