/*
 * Reads and writes Feed.link through a property reference; set casts to a nullable String, so a
 * null value is assigned as is.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkProperty : MutablePropertyReference1Impl(Feed::class.java, "link", "getLink()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).link
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).link = value as String?
    }
}
