/*
 * Exposes Feed.password as a mutable property reference for generic reading and writing of the
 * String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedPassword : MutablePropertyReference1Impl(Feed::class.java, "password", "getPassword()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).password
    }

    /**
     * The non-null cast throws on a null value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).password = value as String
    }
}
