/*
 * Gives untyped read and write of Episode.timeSpentOnStart, a long per the J descriptor, casting
 * the receiver to Episode each time.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_56: MutablePropertyReference1Impl(
    Episode::class.java,
    "timeSpentOnStart",
    "getTimeSpentOnStart()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).timeSpentOnStart
    }

    /**
     * A Short or Int argument is widened to Long.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).timeSpentOnStart = (value as Number).toLong()
    }
}
