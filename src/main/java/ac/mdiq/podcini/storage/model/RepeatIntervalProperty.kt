/*
 * Mutable property reference for the Long Episode.repeatInterval; set accepts any Number, so an
 * Int 60 is stored as 60L, and null throws.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RepeatIntervalProperty : MutablePropertyReference1Impl(Episode::class.java, "repeatInterval", "getRepeatInterval()J", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .repeatInterval
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).repeatInterval = (value as Number).toLong()
    }
}
