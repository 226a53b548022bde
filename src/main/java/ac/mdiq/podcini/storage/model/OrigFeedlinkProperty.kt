/*
 * Exposes Episode.origFeedlink as a mutable property reference whose get and set take the receiver
 * as Any and cast it to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OrigFeedlinkProperty : MutablePropertyReference1Impl(Episode::class.java, "origFeedlink", "getOrigFeedlink()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .origFeedlink
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeedlink = value as String?
    }
}
