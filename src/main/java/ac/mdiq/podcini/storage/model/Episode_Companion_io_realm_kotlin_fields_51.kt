/*
 * Reads and writes Episode.downloadTime, a long per the J descriptor, through an Any-typed
 * property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_51: MutablePropertyReference1Impl(
    Episode::class.java,
    "downloadTime",
    "getDownloadTime()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).downloadTime
    }

    /**
     * Any Number is accepted; a Double such as 1.5 is truncated to 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).downloadTime = (value as Number).toLong()
    }
}
