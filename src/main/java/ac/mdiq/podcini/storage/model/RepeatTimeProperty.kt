/*
 * Mutable property reference for the Long Episode.repeatTime, read as a boxed value by get and
 * written through Number.toLong by set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RepeatTimeProperty : MutablePropertyReference1Impl(Episode::class.java, "repeatTime", "getRepeatTime()J", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .repeatTime
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).repeatTime = (value as Number).toLong()
    }
}
