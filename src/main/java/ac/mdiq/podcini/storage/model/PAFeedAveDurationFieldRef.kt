/*
 * Reflective get and set for PAFeed.aveDuration. The setter accepts any Number and narrows it with
 * toInt, so a Double 12.7 is stored as 12, and a Long keeps only its low 32 bits.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedAveDurationFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "aveDuration", "getAveDuration()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).aveDuration
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).aveDuration = (value as Number).toInt()
    }
}
