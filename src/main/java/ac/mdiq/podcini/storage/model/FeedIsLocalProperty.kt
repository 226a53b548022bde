/*
 * Untyped accessor for Feed.isLocal; the signature string uses isLocal()Z because Kotlin names the
 * getter of an is-prefixed property after the property itself.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.isLocal].
 */
internal object FeedIsLocalProperty : MutablePropertyReference1Impl(Feed::class.java, "isLocal", "isLocal()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).isLocal

    /**
     * Null throws on this non-null cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).isLocal = value as Boolean
    }
}
