/*
 * Wraps Feed.downloadUrl as a mutable property reference; the descriptor string names the JVM
 * getter it mirrors.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedDownloadUrl : MutablePropertyReference1Impl(Feed::class.java, "downloadUrl", "getDownloadUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).downloadUrl
    }

    /**
     * A null value fails the non-null String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).downloadUrl = value as String
    }
}
