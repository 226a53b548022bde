/*
 * Wraps Feed.skipSilence, a nullable Boolean, in a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedSkipSilence : MutablePropertyReference1Impl(Feed::class.java, "skipSilence", "getSkipSilence()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).skipSilence
    }

    /**
     * Unlike the other Boolean flags, null passes this cast and is assigned.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).skipSilence = value as Boolean?
    }
}
