/*
 * Reads and writes a Feed's totleDuration, a Long per the getter signature, through untyped get
 * and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.totleDuration].
 */
internal object FeedTotleDurationProperty : MutablePropertyReference1Impl(Feed::class.java, "totleDuration", "getTotleDuration()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).totleDuration

    /**
     * Any Number is converted with toLong, and null throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).totleDuration = (value as Number).toLong()
    }
}
