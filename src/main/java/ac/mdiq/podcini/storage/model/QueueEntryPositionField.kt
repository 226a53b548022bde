/*
 * Gives untyped get and set access to a QueueEntry's position via a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object QueueEntryPositionField : MutablePropertyReference1Impl(QueueEntry::class.java, "position", "getPosition()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as QueueEntry).position

    override fun set(receiver: Any?, value: Any?) {
        (receiver as QueueEntry).position = (value as Number).toLong()
    }
}
