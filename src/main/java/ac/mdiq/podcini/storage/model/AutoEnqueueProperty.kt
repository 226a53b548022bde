/*
 * Property reference reading and writing Feed.autoEnqueue; the descriptor getAutoEnqueue()Z names
 * the JVM getter returning boolean, which matches the Boolean cast in set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AutoEnqueueProperty : MutablePropertyReference1Impl(Feed::class.java, "autoEnqueue", "getAutoEnqueue()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).autoEnqueue
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).autoEnqueue = value as Boolean
    }
}
