/*
 * Provides a mutable property reference to Feed.titleFilterText so its String can be read and
 * replaced generically.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedTitleFilterText : MutablePropertyReference1Impl(Feed::class.java, "titleFilterText", "getTitleFilterText()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).titleFilterText
    }

    /**
     * A null value throws at the non-null cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).titleFilterText = value as String
    }
}
