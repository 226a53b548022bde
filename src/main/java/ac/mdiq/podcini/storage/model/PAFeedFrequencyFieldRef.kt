/*
 * Reflective get and set for PAFeed.frequency. The setter takes any Number and converts it with
 * toInt, so a Float 2.5 is stored as 2, and a receiver that is not a PAFeed throws.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedFrequencyFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "frequency", "getFrequency()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).frequency
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).frequency = (value as Number).toInt()
    }
}
