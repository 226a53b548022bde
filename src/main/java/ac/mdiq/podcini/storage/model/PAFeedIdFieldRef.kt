/*
 * Reflective get and set for PAFeed.id. The setter accepts any Number and narrows it with toInt,
 * so a Long or Double id loses its high bits or its fraction.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedIdFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "id", "getId()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).id
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).id = (value as Number).toInt()
    }
}
