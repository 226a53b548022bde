/*
 * Singleton property reference that reads and writes aiContent on a Feed passed as an untyped
 * receiver; a receiver that is not a Feed throws ClassCastException.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.aiContent].
 */
internal object FeedAiContentProperty : MutablePropertyReference1Impl(Feed::class.java, "aiContent", "getAiContent()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).aiContent

    /**
     * A null value passes this nullable cast and is stored as is.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).aiContent = value as Boolean?
    }
}
