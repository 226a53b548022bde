/*
 * Singleton reference giving untyped get and set access to a Feed's identifier string.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.identifier].
 */
internal object FeedIdentifierProperty : MutablePropertyReference1Impl(Feed::class.java, "identifier", "getIdentifier()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).identifier

    /**
     * Null passes the nullable cast and is stored; any other non-String value throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).identifier = value as String?
    }
}
