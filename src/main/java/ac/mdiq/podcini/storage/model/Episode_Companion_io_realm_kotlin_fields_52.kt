/*
 * Gives untyped get and set access to an Episode's lastPlayedTime, typed long by the descriptor
 * ending in J.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_52: MutablePropertyReference1Impl(
    Episode::class.java,
    "lastPlayedTime",
    "getLastPlayedTime()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).lastPlayedTime
    }

    /**
     * A non-Number value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).lastPlayedTime = (value as Number).toLong()
    }
}
