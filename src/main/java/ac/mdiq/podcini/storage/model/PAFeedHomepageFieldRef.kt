/*
 * Exposes PAFeed.homepage as a mutable property reference: get reads homepage from a PAFeed
 * receiver, and set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedHomepageFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "homepage", "getHomepage()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).homepage
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).homepage = value as String
    }
}
