/*
 * Gives generic code read and write access to Feed.introSkip via a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedIntroSkip : MutablePropertyReference1Impl(Feed::class.java, "introSkip", "getIntroSkip()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).introSkip
    }

    /**
     * The value is converted with toInt, so 12L and 12.0 both store 12.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).introSkip = (value as Number).toInt()
    }
}
