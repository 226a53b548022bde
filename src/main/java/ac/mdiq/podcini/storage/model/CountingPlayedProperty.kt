/*
 * Exposes Feed.countingPlayed as a mutable property reference; get returns the flag directly, and
 * set requires a non-null Boolean value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CountingPlayedProperty : MutablePropertyReference1Impl(Feed::class.java, "countingPlayed", "getCountingPlayed()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).countingPlayed
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).countingPlayed = value as Boolean
    }
}
