/*
 * Reflective get and set for PAFeed.lastPubDate. The setter converts any Number with toLong, so an
 * Int 1000 widens to 1000L and a Double drops its fraction.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedLastPubDateFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "lastPubDate", "getLastPubDate()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).lastPubDate
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).lastPubDate = (value as Number).toLong()
    }
}
