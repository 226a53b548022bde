/*
 * Reads and writes an Episode's startTime, a long value, through a property reference taking Any
 * receivers.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_57: MutablePropertyReference1Impl(
    Episode::class.java,
    "startTime",
    "getStartTime()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).startTime
    }

    /**
     * Non-Number values throw; numeric ones pass through toLong.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).startTime = (value as Number).toLong()
    }
}
