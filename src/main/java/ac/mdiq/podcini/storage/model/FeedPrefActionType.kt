/*
 * Wraps Feed.prefActionType in a mutable property reference so generic code can read and assign
 * the String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedPrefActionType : MutablePropertyReference1Impl(Feed::class.java, "prefActionType", "getPrefActionType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).prefActionType
    }

    /**
     * A null value fails this cast and throws, so it cannot clear the field.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).prefActionType = value as String
    }
}
