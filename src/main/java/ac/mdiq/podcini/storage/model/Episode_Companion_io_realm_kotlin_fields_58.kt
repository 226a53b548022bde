/*
 * Gives untyped access to Episode.timeSpent, whose J descriptor marks a long getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_58: MutablePropertyReference1Impl(
    Episode::class.java,
    "timeSpent",
    "getTimeSpent()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).timeSpent
    }

    /**
     * toLong turns a Double such as 12.8 into 12.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).timeSpent = (value as Number).toLong()
    }
}
