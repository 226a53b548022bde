/*
 * Exposes PAFeed.imageUrl as a mutable property reference: get reads imageUrl from a PAFeed
 * receiver, and set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedImageUrlFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "imageUrl", "getImageUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).imageUrl
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).imageUrl = value as String
    }
}
